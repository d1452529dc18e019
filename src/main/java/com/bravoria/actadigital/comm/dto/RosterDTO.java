/*
 * Carries the single JSON value rosterHtml as a string of HTML that this class neither parses nor
 * checks; it is null when the key is absent.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RosterDTO {

    @SerializedName("rosterHtml")
    @Expose
    private String rosterHtml;

    /**
     * 
     * @return
     *     The rosterHtml
     */
    public String getRosterHtml() {
        return rosterHtml;
    }

    /**
     * 
     * @param rosterHtml
     *     The rosterHtml
     */
    public void setRosterHtml(String rosterHtml) {
        this.rosterHtml = rosterHtml;
    }
}
