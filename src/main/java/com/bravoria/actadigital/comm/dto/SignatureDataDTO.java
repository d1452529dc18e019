/*
 * Gson-mapped record of one signature: which game, id, actor and report it belongs to, plus the
 * signature and its points, all held as plain strings. Nothing here checks or converts the values.
 */
package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignatureDataDTO {

	/**
	 * Each JSON key matches its field name. The accessors only read and write fields, so their
	 * order has no effect on the JSON.
	 */
	@Expose
	@SerializedName("game")
	private String game;
	
	@Expose
	@SerializedName("id")
	private String id;
	
	@Expose
	@SerializedName("actor")
	private String actor;
	
	@Expose
	@SerializedName("report")
	private String report;
	
	@Expose
	@SerializedName("signature")
	private String signature;
	
	/**
	 * Held apart from signature, as an opaque string, exactly as sent or received.
	 */
	@Expose
	@SerializedName("signaturePoints")
	private String signaturePoints;
	
	
	
	
	public String getActor() {
		return this.actor;
	}
	public void setActor(String actor) {
		this.actor = actor;
	}
	public String getGame() {
		return this.game;
	}
	public void setGame(String game) {
		this.game = game;
	}
	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSignature() {
		return this.signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getSignaturePoints() {
		return this.signaturePoints;
	}
	public void setSignaturePoints(String signaturePoints) {
		this.signaturePoints = signaturePoints;
	}
	public String getReport() {
		return this.report;
	}
	public void setReport(String report) {
		this.report = report;
	}
	
	
}
