/*
 * Holds report templates read from JSON together with the count sent under total. Nothing here
 * checks that total equals the list size.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportTemplateArrayDTO {

    @Expose
    @SerializedName("total")
    private int total;

    /**
     * Starts empty, so a reply without reportTemplates yields an empty list, and total stays 0
     * because it is a primitive int.
     */
    @SerializedName("reportTemplates")
    @Expose
    private List<ReportTemplateDTO> reportTemplates = new ArrayList<ReportTemplateDTO>();


    /**
     * 
     * @return
     *     The reportTemplates
     */
    public List<ReportTemplateDTO> getReportTemplates() {
        return reportTemplates;
    }

    /**
     * 
     * @param reportTemplates
     *     The reportTemplates
     */
    public void setReportTemplates(List<ReportTemplateDTO> reportTemplates) {
        this.reportTemplates = reportTemplates;
    }

    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }

}
