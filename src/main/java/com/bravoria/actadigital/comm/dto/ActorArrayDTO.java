package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a list of actors (licences, referees or team followers).
 */
public class ActorArrayDTO {

    /**
     * The count reported by the server; an absent value deserializes to 0.
     */
    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("actors")
    @Expose
    private List<ActorDTO> actors = new ArrayList<ActorDTO>();

    public int getTotal() {
        return total;
    }

    public List<ActorDTO> getActors() {
        return actors;
    }
}
