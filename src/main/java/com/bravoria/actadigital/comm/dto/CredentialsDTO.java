package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the login request. timestamp (yyyyMMddHHmmss) is sent only when the caller asks for it;
 * a null field is left out of the JSON.
 */
public class CredentialsDTO {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
