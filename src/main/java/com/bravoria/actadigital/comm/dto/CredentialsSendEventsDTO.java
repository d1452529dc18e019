package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the login that also names the games whose pending events are to be sent.
 */
public class CredentialsSendEventsDTO {

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("adGameIds")
    @Expose
    private List<Long> adGameIds;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAdGameIds(List<Long> adGameIds) {
        this.adGameIds = adGameIds;
    }
}
