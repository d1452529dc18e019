package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Latest client version published by the server; androidVersion is compared as an integer with
 * the app's versionCode.
 */
public class ClientVersionDTO {

    @SerializedName("androidVersion")
    @Expose
    private String androidVersion;

    public String getAndroidVersion() {
        return androidVersion;
    }
}
