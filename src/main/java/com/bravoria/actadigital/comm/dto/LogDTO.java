/*
 * Gson model for one log line. LogsController.log fills it, PartidoController.encolarOutbox queues
 * it as POST_LOG in OUTBOX_SYNC, and UploadOutbox sends it. level is the name of a
 * LogsController.LOG_LEVEL constant.
 */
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
    /**
     * LogsController sets this from DateUtils.getDateNowAAAAMMDDHHMMSS when it queues the line.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
