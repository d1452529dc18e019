package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Text of a report event and the id of its template.
 */
public class ReportDataDTO {

    @SerializedName("txt")
    @Expose
    private String txt;
    @SerializedName("tmpl")
    @Expose
    private String tmpl;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setTmpl(String tmpl) {
        this.tmpl = tmpl;
    }
}
