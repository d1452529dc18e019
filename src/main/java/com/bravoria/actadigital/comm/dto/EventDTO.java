package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one event of a game on the wire: a play, a signature or a report. Ids, numbers and
 * type are numeric strings (id = play*100+event, eventNum = order*100+suborder).
 */
public class EventDTO {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("eventNum")
    @Expose
    private String eventNum;
    @SerializedName("gameId")
    @Expose
    private String gameId;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * An int as text, or empty; 521 marks a report.
     */
    @SerializedName("eventGroup")
    @Expose
    private String eventGroup;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("contextId")
    @Expose
    private String contextId;
    @SerializedName("data")
    @Expose
    private EventDataDTO data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventNum() {
        return eventNum;
    }

    public void setEventNum(String eventNum) {
        this.eventNum = eventNum;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEventGroup() {
        return eventGroup;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public EventDataDTO getData() {
        return data;
    }

    public void setData(EventDataDTO data) {
        this.data = data;
    }
}
