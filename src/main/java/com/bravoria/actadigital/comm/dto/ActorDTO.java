/*
 * Holds one licensed participant of a game as Gson reads it from or writes it to JSON. Each field
 * is bound by @SerializedName to the key of the same name, except isNew. GameDTO keeps lists of
 * these objects. All members are plain getters and setters, and getIsNew is the only one that
 * turns a missing value into false, so the other Boolean getters can hand callers null.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActorDTO {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("licenseId")
    @Expose
    private String licenseId;
    @SerializedName("gameId")
    @Expose
    private String gameId;
    @SerializedName("teamId")
    @Expose
    private String teamId;
    /**
     * Role and license type each arrive as a description plus an id, stored side by side; nothing
     * here checks that the two agree.
     */
    @SerializedName("licenseRolDescription")
    @Expose
    private String licenseRolDescription;
    @SerializedName("licenseRolId")
    @Expose
    private String licenseRolId;
    @SerializedName("licenseTypeDescription")
    @Expose
    private String licenseTypeDescription;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The three name forms are stored independently, and none is derived from another.
     */
    @SerializedName("shortName")
    @Expose
    private String shortName;
    @SerializedName("scoreboardName")
    @Expose
    private String scoreboardName;
    /**
     * Kept as text, so a value such as "07" keeps its leading zero.
     */
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("licenseTypeId")
    @Expose
    private String licenseTypeId;
    /**
     * The captain, starting and seleccionado flags are boxed Boolean values. With no key in the
     * JSON their getters return null, and unboxing that result into a boolean throws
     * NullPointerException.
     */
    @SerializedName("captain")
    @Expose
    private Boolean captain;
    @SerializedName("starting")
    @Expose
    private Boolean starting;
    /**
     * Carries the JSON key seleccionado unchanged and stays null unless the JSON or the setter
     * provides a value.
     */
    @SerializedName("seleccionado")
    @Expose
    private Boolean seleccionado;
    /**
     * "new" is a Java keyword and cannot name a field, so the JSON key is bound to isNew.
     */
    @SerializedName("new")
    @Expose
    private Boolean isNew;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The licenseId
     */
    public String getLicenseId() {
        return licenseId;
    }

    /**
     * 
     * @param licenseId
     *     The licenseId
     */
    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    /**
     * 
     * @return
     *     The gameId
     */
    public String getGameId() {
        return gameId;
    }

    /**
     * 
     * @param gameId
     *     The gameId
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * 
     * @return
     *     The teamId
     */
    public String getTeamId() {
        return teamId;
    }

    /**
     * 
     * @param teamId
     *     The teamId
     */
    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * 
     * @return
     *     The licenseRolDescription
     */
    public String getLicenseRolDescription() {
        return licenseRolDescription;
    }

    /**
     * 
     * @param licenseRolDescription
     *     The licenseRolDescription
     */
    public void setLicenseRolDescription(String licenseRolDescription) {
        this.licenseRolDescription = licenseRolDescription;
    }

    /**
     * 
     * @return
     *     The licenseRolId
     */
    public String getLicenseRolId() {
        return licenseRolId;
    }

    /**
     * 
     * @param licenseRolId
     *     The licenseRolId
     */
    public void setLicenseRolId(String licenseRolId) {
        this.licenseRolId = licenseRolId;
    }

    /**
     * 
     * @return
     *     The licenseTypeDescription
     */
    public String getLicenseTypeDescription() {
        return licenseTypeDescription;
    }

    /**
     * 
     * @param licenseTypeDescription
     *     The licenseTypeDescription
     */
    public void setLicenseTypeDescription(String licenseTypeDescription) {
        this.licenseTypeDescription = licenseTypeDescription;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The shortName
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * 
     * @param shortName
     *     The shortName
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * 
     * @return
     *     The scoreboardName
     */
    public String getScoreboardName() {
        return scoreboardName;
    }

    /**
     * 
     * @param scoreboardName
     *     The scoreboardName
     */
    public void setScoreboardName(String scoreboardName) {
        this.scoreboardName = scoreboardName;
    }

    /**
     * 
     * @return
     *     The number
     */
    public String getNumber() {
        return number;
    }

    /**
     * 
     * @param number
     *     The number
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     *
     * @return
     *     The licenseTypeId
     */
    public String getLicenseTypeId() {
        return licenseTypeId;
    }

    /**
     *
     * @param licenseTypeId
     *     The licenseTypeId
     */
    public void setLicenseTypeId(String licenseTypeId) {
        this.licenseTypeId = licenseTypeId;
    }

    /**
     * 
     * @return
     *     The captain
     */
    public Boolean getCaptain() {
        return captain;
    }

    /**
     * 
     * @param captain
     *     The captain
     */
    public void setCaptain(Boolean captain) {
        this.captain = captain;
    }

    /**
     * 
     * @return
     *     The starting
     */
    public Boolean getStarting() {
        return starting;
    }

    /**
     * 
     * @param starting
     *     The starting
     */
    public void setStarting(Boolean starting) {
        this.starting = starting;
    }

    public Boolean getSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(Boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    /**
     * Treats null as false. An actor whose JSON has no "new" key, or one after setIsNew(null),
     * reports false rather than null, unlike getCaptain, getStarting and getSeleccionado.
     */
    public Boolean getIsNew() {
        return (isNew != null
                ? isNew
                : false);
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }
}
