/*
 * Gson model of a game's arena. It has setters for every field, but getters only for id, name and
 * arenaId.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the arena of a game.
 */
public class ArenaDTO {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("arenaId")
    @Expose
    private String arenaId;
    @SerializedName("gameId")
    @Expose
    private String gameId;
    /**
     * The JSON name "new" is a Java keyword, so the field is called isNew. When it is null, Gson
     * leaves it out of the JSON.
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

    public String getArenaId() {
        return arenaId;
    }

    public void setArenaId(String arenaId) {
        this.arenaId = arenaId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }
}
