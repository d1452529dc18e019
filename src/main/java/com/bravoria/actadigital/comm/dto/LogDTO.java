package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One log line sent to the server.
 */
public class LogDTO {

    @SerializedName("level")
    @Expose
    private String level;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
