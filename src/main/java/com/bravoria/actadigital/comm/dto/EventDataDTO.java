package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one game event, with clock position, extras, and optional signature and report
 * data.
 */
public class EventDataDTO {

    @SerializedName("evtRelId")
    @Expose
    private String evtRelId;
    @SerializedName("field")
    @Expose
    private FieldDataDTO field;
    /**
     * Minute and second are kept as strings, exactly as exchanged in the JSON.
     */
    @SerializedName("minute")
    @Expose
    private String minute;
    @SerializedName("second")
    @Expose
    private String second;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    /**
     * Starts out as an empty list, but a JSON null or a setExtra(null) call replaces it with null.
     */
    @SerializedName("extra")
    @Expose
    private List<ExtraDataDTO> extra = new ArrayList<ExtraDataDTO>();
    @SerializedName("signature")
    @Expose
    private SignatureDataDTO signature;
    @SerializedName("report")
    @Expose
    private ReportDataDTO report;
    /**
     * A primitive int, so an absent "period" value deserializes to 0 rather than null.
     */
    @SerializedName("period")
    @Expose
    private int period;

    /**
     * 
     * @return
     *     The evtRelId
     */
    public String getEvtRelId() {
        return evtRelId;
    }

    /**
     * 
     * @param evtRelId
     *     The evtRelId
     */
    public void setEvtRelId(String evtRelId) {
        this.evtRelId = evtRelId;
    }

    /**
     * 
     * @return
     *     The field
     */
    public FieldDataDTO getField() {
        return field;
    }

    /**
     * 
     * @param field
     *     The field
     */
    public void setField(FieldDataDTO field) {
        this.field = field;
    }

    /**
     * 
     * @return
     *     The minute
     */
    public String getMinute() {
        return minute;
    }

    /**
     * 
     * @param minute
     *     The minute
     */
    public void setMinute(String minute) {
        this.minute = minute;
    }

    /**
     * 
     * @return
     *     The second
     */
    public String getSecond() {
        return second;
    }

    /**
     * 
     * @param second
     *     The second
     */
    public void setSecond(String second) {
        this.second = second;
    }

    /**
     * 
     * @return
     *     The timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * 
     * @param timestamp
     *     The timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 
     * @return
     *     The extra
     */
    public List<ExtraDataDTO> getExtra() {
        return extra;
    }

    /**
     * 
     * @param extra
     *     The extra
     */
    public void setExtra(List<ExtraDataDTO> extra) {
        // The list is stored by reference, so later changes to the caller's list show up here.
        this.extra = extra;
    }

    /**
     *
     * @return
     *     The signature
     */
    public SignatureDataDTO getSignature() {
        return signature;
    }

    /**
     *
     * @param signature
     *     The signature
     */
    public void setSignature(SignatureDataDTO signature) {
        this.signature = signature;
    }

    /**
     *
     * @return
     *     The report
     */
    public ReportDataDTO getReport() {
        return report;
    }

    /**
     *
     * @param report
     *     The report
     */
    public void setReport(ReportDataDTO report) {
        this.report = report;
    }

    /**
     *
     * @return
     *     The period
     */
    public int getPeriod() {
        return this.period;
    }

    /**
     *
     * @param period
     *     The period
     */
    public void setPeriod(int period) {
        this.period = period;
    }

}
