/*
 * Gson model for who took part in an event and where it happened on the court. Every field is
 * text.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Who and where of an event: actor, team, court position (integer thousandths as text) and
 * referees (ActorDTOs holding only the id).
 */
public class FieldDataDTO {

    @SerializedName("actorId")
    @Expose
    private String actorId;
    @SerializedName("teamId")
    @Expose
    private String teamId;
    @SerializedName("posX")
    @Expose
    private String posX;
    @SerializedName("posY")
    @Expose
    private String posY;
    /**
     * Unlike the list fields of the array DTOs, this one is not initialised, so getReferees
     * returns null when the field is never set or is absent from the JSON.
     */
    @SerializedName("referees")
    @Expose
    private List<ActorDTO> referees;

    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getPosX() {
        return posX;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public String getPosY() {
        return posY;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public List<ActorDTO> getReferees() {
        return referees;
    }

    public void setReferees(List<ActorDTO> referees) {
        this.referees = referees;
    }
}
