package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that has the server e-mail the scoresheet of a game.
 */
public class ScoreSheetSendDTO {

    @SerializedName("gameId")
    @Expose
    private String gameId;
    @SerializedName("email")
    @Expose
    private String email;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
