/*
 * Carries one game as exchanged in JSON through Gson: identifiers, schedule, status, venue, both
 * teams with their colours, the people attached as ActorDTO lists, officials named by string, the
 * template config and several flags. Each field maps to the JSON key in its @SerializedName.
 * Collections start as empty lists and several flags start with set values, so a game built in
 * code, or read from JSON that omits those keys, has them ready without null checks. The string
 * fields and tieAllowed stay null until set. Every accessor is a plain read or write, except
 * getIsNew, which replaces null.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GameDTO {

    /**
     * The code keeps both id and gameId and sets each independently; it draws no link between
     * them.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("gameId")
    @Expose
    private String gameId;
    /**
     * Season, week, game number, date and hour are all strings as sent, with no parsing here, so
     * their format is whatever the JSON holds.
     */
    @SerializedName("season")
    @Expose
    private String season;
    @SerializedName("week")
    @Expose
    private String week;
    @SerializedName("gameNumber")
    @Expose
    private String gameNumber;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("hour")
    @Expose
    private String hour;
    /**
     * Status is free text, and this class enforces no set of allowed values.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("arena")
    @Expose
    private ArenaDTO arena;
    /**
     * Each team is a nested TeamDTO paired with a separate colour string.
     */
    @SerializedName("localTeam")
    @Expose
    private TeamDTO localTeam;
    @SerializedName("localTeamColor")
    @Expose
    private String localTeamColor;
    @SerializedName("visitingTeam")
    @Expose
    private TeamDTO visitingTeam;
    @SerializedName("visitingTeamColor")
    @Expose
    private String visitingTeamColor;
    /**
     * The ActorDTO lists start empty, so a getter returns an empty list rather than null when the
     * JSON omits the key. A null passed to a setter still leaves the field null.
     */
    @SerializedName("localLicenses")
    @Expose
    private List<ActorDTO> localLicenses = new ArrayList<ActorDTO>();
    @SerializedName("visitingLicenses")
    @Expose
    private List<ActorDTO> visitingLicenses = new ArrayList<ActorDTO>();
    @SerializedName("refereesLicenses")
    @Expose
    private List<ActorDTO> refereesLicenses = new ArrayList<ActorDTO>();
    /**
     * The actors list is kept apart from the three license lists, and nothing here copies entries
     * between them.
     */
    @SerializedName("actors")
    @Expose
    private List<ActorDTO> actors = new ArrayList<ActorDTO>();
    /**
     * The followers of each team are two more ActorDTO lists with the same empty-list default.
     */
    @SerializedName("localTeamFollowers")
    @Expose
    private List<ActorDTO> localTeamFollowers = new ArrayList<>();
    @SerializedName("visitingTeamFollowers")
    @Expose
    private List<ActorDTO> visitingTeamFollowers = new ArrayList<>();
    /**
     * The officials below are single strings, unlike the ActorDTO lists above.
     */
    @SerializedName("commissioner")
    @Expose
    private String commissioner;
    @SerializedName("marker")
    @Expose
    private String marker;
    @SerializedName("shotclockoperator")
    @Expose
    private String shotclockoperator;
    @SerializedName("timekeeper")
    @Expose
    private String timekeeper;
    @SerializedName("scoreboardCode")
    @Expose
    private String scoreboardCode;
    /**
     * The template config is a nested object with no default, so getTemplateConfig returns null
     * until the JSON or the setter supplies one.
     */
    @SerializedName("templateConfig")
    @Expose
    private TemplateConfigDTO templateConfig;
    /**
     * The device id is a plain string, and nothing in this class fills it in.
     */
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    /**
     * "new" is a Java keyword, so the JSON key is bound to the field isNew.
     */
    @SerializedName("new")
    @Expose
    private Boolean isNew;
    /**
     * active starts true, while resetGame and the two club flags start false. Their getters return
     * those values unless the JSON or a setter changes them.
     */
    @SerializedName("active")
    @Expose
    private Boolean active = true;
    @SerializedName("resetGame")
    @Expose
    private Boolean resetGame = false;
    @SerializedName("tieAllowed")
    @Expose
    private Boolean tieAllowed;
    /**
     * The first-leg scores are strings that default to null, so a game without them returns null
     * from both getters.
     */
    @SerializedName("firstLegLocalScore")
    @Expose
    private String firstLegLocalScore;
    @SerializedName("firstLegVisitingScore")
    @Expose
    private String firstLegVisitingScore;
    @SerializedName("clubScorer")
    @Expose
    private Boolean clubScorer = false;
    @SerializedName("clubTimekeeper")
    @Expose
    private Boolean clubTimekeeper = false;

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
     *     The localTeam
     */
    public TeamDTO getLocalTeam() {
        return localTeam;
    }

    /**
     * 
     * @param localTeam
     *     The localTeam
     */
    public void setLocalTeam(TeamDTO localTeam) {
        this.localTeam = localTeam;
    }

    /**
     * 
     * @return
     *     The visitingTeam
     */
    public TeamDTO getVisitingTeam() {
        return visitingTeam;
    }

    /**
     * 
     * @param visitingTeam
     *     The visitingTeam
     */
    public void setVisitingTeam(TeamDTO visitingTeam) {
        this.visitingTeam = visitingTeam;
    }

    /**
     * 
     * @return
     *     The season
     */
    public String getSeason() {
        return season;
    }

    /**
     * 
     * @param season
     *     The season
     */
    public void setSeason(String season) {
        this.season = season;
    }

    /**
     * 
     * @return
     *     The week
     */
    public String getWeek() {
        return week;
    }

    /**
     * 
     * @param week
     *     The week
     */
    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * 
     * @return
     *     The gameNumber
     */
    public String getGameNumber() {
        return gameNumber;
    }

    /**
     * 
     * @param gameNumber
     *     The gameNumber
     */
    public void setGameNumber(String gameNumber) {
        this.gameNumber = gameNumber;
    }

    /**
     * 
     * @return
     *     The arena
     */
    public ArenaDTO getArena() {
        return arena;
    }

    /**
     * 
     * @param arena
     *     The arena
     */
    public void setArena(ArenaDTO arena) {
        this.arena = arena;
    }

    /**
     * 
     * @return
     *     The date
     */
    public String getDate() {
        return date;
    }

    /**
     * 
     * @param date
     *     The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 
     * @return
     *     The hour
     */
    public String getHour() {
        return hour;
    }

    /**
     * 
     * @param hour
     *     The hour
     */
    public void setHour(String hour) {
        this.hour = hour;
    }

    /**
     * 
     * @return
     *     The localLicenses
     */
    public List<ActorDTO> getLocalLicenses() {
        // Returns the stored list itself, not a copy, so adding or removing entries changes this
        // game. The same holds for every list getter here.
        return localLicenses;
    }

    /**
     * 
     * @param localLicenses
     *     The localLicenses
     */
    public void setLocalLicenses(List<ActorDTO> localLicenses) {
        this.localLicenses = localLicenses;
    }

    /**
     * 
     * @return
     *     The visitingLicenses
     */
    public List<ActorDTO> getVisitingLicenses() {
        return visitingLicenses;
    }

    /**
     * 
     * @param visitingLicenses
     *     The visitingLicenses
     */
    public void setVisitingLicenses(List<ActorDTO> visitingLicenses) {
        this.visitingLicenses = visitingLicenses;
    }

    /**
     * 
     * @return
     *     The refereesLicenses
     */
    public List<ActorDTO> getRefereesLicenses() {
        return refereesLicenses;
    }

    /**
     * 
     * @param refereesLicenses
     *     The refereesLicenses
     */
    public void setRefereesLicenses(List<ActorDTO> refereesLicenses) {
        this.refereesLicenses = refereesLicenses;
    }

    /**
     * 
     * @return
     *     The actors
     */
    public List<ActorDTO> getActors() {
        return actors;
    }

    /**
     * 
     * @param actors
     *     The actors
     */
    public void setActors(List<ActorDTO> actors) {
        this.actors = actors;
    }

    /**
     * 
     * @return
     *     The localTeamColor
     */
    public String getLocalTeamColor() {
        return localTeamColor;
    }

    /**
     * 
     * @param localTeamColor
     *     The localTeamColor
     */
    public void setLocalTeamColor(String localTeamColor) {
        this.localTeamColor = localTeamColor;
    }

    /**
     * 
     * @return
     *     The visitingTeamColor
     */
    public String getVisitingTeamColor() {
        return visitingTeamColor;
    }

    /**
     * 
     * @param visitingTeamColor
     *     The visitingTeamColor
     */
    public void setVisitingTeamColor(String visitingTeamColor) {
        this.visitingTeamColor = visitingTeamColor;
    }

    /**
     * 
     * @return
     *     The commissioner
     */
    public String getCommissioner() {
        return commissioner;
    }

    /**
     * 
     * @param commissioner
     *     The commissioner
     */
    public void setCommissioner(String commissioner) {
        this.commissioner = commissioner;
    }

    /**
     * 
     * @return
     *     The marker
     */
    public String getMarker() {
        return marker;
    }

    /**
     * 
     * @param marker
     *     The marker
     */
    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getShotclockoperator() {
        return shotclockoperator;
    }

    public void setShotclockoperator(String shotclockoperator) {
        this.shotclockoperator = shotclockoperator;
    }

    public String getTimekeeper() {
        return timekeeper;
    }

    public void setTimekeeper(String timekeeper) {
        this.timekeeper = timekeeper;
    }

    /**
     * 
     * @return
     *     The scoreboardCode
     */
    public String getScoreboardCode() {
        return scoreboardCode;
    }

    /**
     * 
     * @param scoreboardCode
     *     The scoreboardCode
     */
    public void setScoreboardCode(String scoreboardCode) {
        this.scoreboardCode = scoreboardCode;
    }

    /**
     *
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public TemplateConfigDTO getTemplateConfig() {
        return templateConfig;
    }

    /**
     * Stores the reference as given, with no copy, so later changes to tc show through
     * getTemplateConfig.
     */
    public void setTemplateConfig(TemplateConfigDTO tc) {
        this.templateConfig = tc;
    }

    /**
     *
     * @return
     *     The deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     *
     * @param deviceId
     *     The deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Treats null as false. A game read from JSON without "new" reports false, and so does one
     * after setIsNew(null); the result is true only when the value was set to true.
     */
    public Boolean getIsNew() {
        return (isNew != null
                ? isNew
                : false);
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * @return the localFollowers
     */
    public List<ActorDTO> getLocalTeamFollowers() {
        return localTeamFollowers;
    }

    /**
     * @param localFollowers the localFollowers to set
     */
    public void setLocalTeamFollowers(List<ActorDTO> localFollowers) {
        // Replaces the list behind the localTeamFollowers JSON key; the localFollowers named in
        // the doc comment is this same list.
        this.localTeamFollowers = localFollowers;
    }

    /**
     * @return the visitingFollowers
     */
    public List<ActorDTO> getVisitingTeamFollowers() {
        return visitingTeamFollowers;
    }

    /**
     * @param visitingFollowers the visitingFollowers to set
     */
    public void setVisitingTeamFollowers(List<ActorDTO> visitingFollowers) {
        this.visitingTeamFollowers = visitingFollowers;
    }

    /**
     * Returns the boxed flag. It is true on a fresh object but becomes null after setActive(null),
     * and unboxing it then throws.
     */
    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * Starts false on each new instance and returns null only after setResetGame(null).
     */
    public Boolean getResetGame() {
        return resetGame;
    }

    public void setResetGame(Boolean resetGame) {
        this.resetGame = resetGame;
    }

    /**
     * Can return null, unlike active and resetGame, because this flag has no initial value.
     */
    public Boolean getTieAllowed() {
        return tieAllowed;
    }

    public void setTieAllowed(Boolean tieAllowed) {
        this.tieAllowed = tieAllowed;
    }

    public String getFirstLegLocalScore() {
        return firstLegLocalScore;
    }

    public void setFirstLegLocalScore(String firstLegLocalScore) {
        this.firstLegLocalScore = firstLegLocalScore;
    }

    public String getFirstLegVisitingScore() {
        return firstLegVisitingScore;
    }

    public void setFirstLegVisitingScore(String firstLegVisitingScore) {
        this.firstLegVisitingScore = firstLegVisitingScore;
    }

    /**
     * These one-line accessors make no null substitution, so setClubScorer(null) makes
     * getClubScorer return null.
     */
    public Boolean getClubScorer() { return clubScorer; }

    public void setClubScorer(Boolean clubScorer) { this.clubScorer = clubScorer; }

    public Boolean getClubTimekeeper() { return clubTimekeeper; }

    public void setClubTimekeeper(Boolean clubTimekeeper) { this.clubTimekeeper = clubTimekeeper; }
}
