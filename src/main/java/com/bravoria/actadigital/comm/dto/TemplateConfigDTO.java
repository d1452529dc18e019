/*
 * Gson-mapped configuration of one report template: description, id, period and extra-time counts,
 * foul and licence limits, follower and non-participant limits, lineup period rules and an app
 * template value. Apart from the "new" flag, every value is kept as a String, even counts, so
 * callers must parse and check them. No member checks, defaults or links the fields; the accessors
 * read and write them directly.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateConfigDTO {
	
	@Expose
	@SerializedName("description")
	private String description;
	
	@Expose
	@SerializedName("id")
	private String id;
	
	/**
	 * Carried as text like the other counts. A missing key leaves it null, so parsing code must
	 * handle null as well as text that is not a number.
	 */
	@Expose
	@SerializedName("minExtratimes")
	private String minExtratimes;
	
	@Expose
	@SerializedName("minQuarters")
	private String minQuarters;
	
	@Expose
	@SerializedName("numExtratimes")
	private String numExtratimes;
	
	/**
	 * The serialized name keeps the underscore, so the JSON key and the field name are identical.
	 */
	@Expose
	@SerializedName("numFouls_elim")
	private String numFouls_elim;
	
	@Expose
	@SerializedName("numPeriodsChange")
	private String numPeriodsChange;
	
	@Expose
	@SerializedName("numQuarters")
	private String numQuarters;
	
	@Expose
	@SerializedName("appTemplate")
	private String appTemplate;
	
	/**
	 * Mapped to the field isNew because "new" is a Java keyword and can't name a field. It is a
	 * Boolean wrapper, so a missing key gives null, not false.
	 */
	@Expose
	@SerializedName("new")
	private Boolean isNew;
	
	@Expose
	@SerializedName("numLicensesAllowed")
	private String numLicensesAllowed;
	
	@Expose
	@SerializedName("maxTeamFollowers")
	private String maxTeamFollowers;
	
	@Expose
	@SerializedName("maxNonParticipantPlayers")
	private String maxNonParticipantPlayers;
	
	/**
	 * The three lineupRule values are separate strings. Nothing here checks that the minimum is at
	 * most the maximum.
	 */
	@Expose
	@SerializedName("lineupRuleMinPeriods")
	private String lineupRuleMinPeriods;
	
	@Expose
	@SerializedName("lineupRuleMaxPeriods")
	private String lineupRuleMaxPeriods;
	
	@Expose
	@SerializedName("lineupRuleCheckPeriods")
	private String lineupRuleCheckPeriods;
	
	
	

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMinExtratimes() {
		return this.minExtratimes;
	}

	public void setMinExtratimes(String minExtratimes) {
		this.minExtratimes = minExtratimes;
	}

	public String getMinQuarters() {
		return this.minQuarters;
	}

	public void setMinQuarters(String minQuarters) {
		this.minQuarters = minQuarters;
	}

	public String getNumExtratimes() {
		return this.numExtratimes;
	}

	public void setNumExtratimes(String numExtratimes) {
		this.numExtratimes = numExtratimes;
	}

	public String getNumFouls_elim() {
		return this.numFouls_elim;
	}

	public void setNumFouls_elim(String numFouls_elim) {
		this.numFouls_elim = numFouls_elim;
	}

	public String getNumPeriodsChange() {
		return this.numPeriodsChange;
	}

	public void setNumPeriodsChange(String numPeriodsChange) {
		this.numPeriodsChange = numPeriodsChange;
	}

	public String getNumQuarters() {
		return this.numQuarters;
	}

	public void setNumQuarters(String numQuarters) {
		this.numQuarters = numQuarters;
	}

	public String getAppTemplate() {
		return this.appTemplate;
	}

	public void setAppTemplate(String appTemplate) {
		this.appTemplate = appTemplate;
	}

	/**
	 * Returns the wrapper as is. Unboxing a null into a boolean throws, so callers should compare
	 * with Boolean.TRUE or test for null.
	 */
	public Boolean getIsNew() {
		return this.isNew;
	}

	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}

	public String getNumLicensesAllowed() {
		return this.numLicensesAllowed;
	}

	public void setNumLicensesAllowed(String numLicensesAllowed) {
		this.numLicensesAllowed = numLicensesAllowed;
	}

	public String getMaxTeamFollowers() {
		return this.maxTeamFollowers;
	}

	public void setMaxTeamFollowers(String maxTeamFollowers) {
		this.maxTeamFollowers = maxTeamFollowers;
	}

	public String getMaxNonParticipantPlayers() {
		return this.maxNonParticipantPlayers;
	}

	public void setMaxNonParticipantPlayers(String maxNonParticipantPlayers) {
		this.maxNonParticipantPlayers = maxNonParticipantPlayers;
	}

	public String getLineupRuleMinPeriods() {
		return this.lineupRuleMinPeriods;
	}

	public void setLineupRuleMinPeriods(String lineupRuleMinPeriods) {
		this.lineupRuleMinPeriods = lineupRuleMinPeriods;
	}

	public String getLineupRuleMaxPeriods() {
		return this.lineupRuleMaxPeriods;
	}

	public void setLineupRuleMaxPeriods(String lineupRuleMaxPeriods) {
		this.lineupRuleMaxPeriods = lineupRuleMaxPeriods;
	}

	public String getLineupRuleCheckPeriods() {
		return this.lineupRuleCheckPeriods;
	}

	public void setLineupRuleCheckPeriods(String lineupRuleCheckPeriods) {
		this.lineupRuleCheckPeriods = lineupRuleCheckPeriods;
	}
	
}
