/*
 * Gson model for one team of a game. Teams sent back to the server use the same model.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one team of a game.
 */
public class TeamDTO {

    /**
     * id and teamId are separate fields, just as Equipo keeps both an id and a teamId.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("teamId")
    @Expose
    private String teamId;
    @SerializedName("shortName")
    @Expose
    private String shortName;
    @SerializedName("color")
    @Expose
    private String color;
    /**
     * The colour is carried twice: once as color and once as colorRgb. Equipo stores them in
     * separate columns.
     */
    @SerializedName("colorRgb")
    @Expose
    private String colorRgb;
    @SerializedName("gameId")
    @Expose
    private String gameId;
    /**
     * The JSON name "new" is a Java keyword, so the field is called isNew. gameId and isNew have
     * setters only.
     */
    @SerializedName("new")
    @Expose
    private Boolean isNew;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorRgb() {
        return colorRgb;
    }

    public void setColorRgb(String colorRgb) {
        this.colorRgb = colorRgb;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }
}
