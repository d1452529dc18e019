/*
 * Maps an error body returned when sending events (result, code, message and detail strings)
 * through Gson, and turns it into one display line. getMessageError() is the only logic: it may
 * swap the server message for a localised string chosen by errorCode, then prefixes the code and
 * appends the details.
 */
package com.bravoria.actadigital.comm.dto;

import android.content.Context;

import com.bravoria.actadigital.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SendEventsErrorDTO {

	
	@Expose
	@SerializedName("result")
	private String result;

	@Expose
	@SerializedName("errorCode")
	private String errorCode;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("messageData")
	private List<String> messageData = new ArrayList<String>();



	public String getResult() {
		return this.result;
	}


	public void setResult(String result) {
		this.result = result;
	}
	
	public String getErrorCode() {
		return this.errorCode;
	}


	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}


	public String getMessage() {
		return this.message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public List<String> getMessageData() {
		return this.messageData;
	}


	public void setMessageData(List<String> messageData) {
		this.messageData = messageData;
	}

	/**
	 * errorCode must be set, because it is trimmed before each comparison. The match ignores case
	 * and surrounding spaces, but the prefix uses the untrimmed code. An unknown code keeps the
	 * server message. Example: code "LS006", message "x", data ["a","b"] gives "LS006 :: <LS006
	 * text>:x :: a-b".
	 */
	public String getMessageError(Context ctx) {
		String text = this.message;
		
		if("LS001".equalsIgnoreCase(this.errorCode.trim())) {
			text = ctx.getString(R.string.error_login_enviaments_pendents_LS001);
		}else if("LS002".equalsIgnoreCase(this.errorCode.trim())) {
			text = ctx.getString(R.string.error_login_enviaments_pendents_LS002);
		}else if("LS003".equalsIgnoreCase(this.errorCode.trim())) {
			text = ctx.getString(R.string.error_login_enviaments_pendents_LS003);
		}else if("LS004".equalsIgnoreCase(this.errorCode.trim())) {
			text = ctx.getString(R.string.error_login_enviaments_pendents_LS004);
		}else if("LS005".equalsIgnoreCase(this.errorCode.trim())) {
			text = ctx.getString(R.string.error_login_enviaments_pendents_LS005);
		}else if("LS006".equalsIgnoreCase(this.errorCode.trim())) {
			// Unlike the other codes, LS006 keeps the server message after the localised text.
			text = ctx.getString(R.string.error_login_enviaments_pendents_LS006) + ":" + this.message;
		}else if("LS007".equalsIgnoreCase(this.errorCode.trim())) {
			text = ctx.getString(R.string.error_login_enviaments_pendents_LS007);
		}

		text = this.errorCode +" :: " + text;
		
		// Details are joined with "-" and added only when the list is not empty.
		if(messageData.size() > 0) text += " :: " + String.join("-", messageData);
		
		return text;
	}
	
}
