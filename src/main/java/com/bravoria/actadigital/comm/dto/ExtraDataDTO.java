/*
 * Gson model for one key/value pair of event metadata.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One key/value extra of an event ("tanda", "salt", "periodo", "alineacion").
 */
public class ExtraDataDTO {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * gameId has a setter but no getter, so the app only writes it.
     */
    @SerializedName("gameId")
    @Expose
    private String gameId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
