package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the list of games assigned to the logged-in user.
 */
public class GameArrayDTO {

    @SerializedName("games")
    @Expose
    private List<GameDTO> games = new ArrayList<GameDTO>();

    public List<GameDTO> getGames() {
        return games;
    }
}
