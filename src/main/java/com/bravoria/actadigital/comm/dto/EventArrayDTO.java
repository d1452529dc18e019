/*
 * Gson model for a game's events. The list starts empty, so savePartidoFTPData can add to it
 * before serializing.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the events of one game.
 */
public class EventArrayDTO {

    @SerializedName("events")
    @Expose
    private List<EventDTO> events = new ArrayList<EventDTO>();

    public List<EventDTO> getEvents() {
        return events;
    }
}
