/*
 * Holds one stored message as plain fields. toContentValues maps them to the columns id, message,
 * time and status, and getJson parses the stored message text as JSON.
 */
package com.briritec.android.data;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * a message of the store: its message is the push payload as JSON
 */
public class MessageRecord {
	private String id;
	private String message;
	private String time;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public JSONObject getJson() throws JSONException {
		// Throws JSONException when the stored text is not valid JSON.
		return new JSONObject(message);
	}

	/**
	 * The keys here are column names, so they must match the table this row is written to.
	 */
	ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("message", message);
		values.put("time", time);
		values.put("status", status);
		return values;
	}
}
