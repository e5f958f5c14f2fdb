/*
 * Sets an alarm that later delivers one stored message to MessageReceiver. The with methods fill
 * the fields and build returns the same object, so the context must be set before schedule reads
 * it. schedule turns the data map into a JSON string extra that MessageReceiver parses back into a
 * payload.
 */
package com.briritec.android.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

/**
 * sets an alarm that brings a stored message back to MessageReceiver at its time
 */
final class ScheduleBuilder {

	/**
	 * MessageReceiver treats an intent that carries this extra as a message to show, and one
	 * without it as a run of MessageCollector.
	 */
	static final String EXTRA_DATA = "com.briritec.android.message.DATA";

	private String id;
	private Map<String, Object> data;
	private Context context;
	private long executeTime;

	ScheduleBuilder withId(String id) {
		this.id = id;
		return this;
	}

	ScheduleBuilder withData(Map<String, Object> data) {
		this.data = data;
		return this;
	}

	ScheduleBuilder withContext(Context context) {
		this.context = context;
		return this;
	}

	ScheduleBuilder withExecuteTime(long executeTime) {
		this.executeTime = executeTime;
		return this;
	}

	ScheduleBuilder build() {
		return this;
	}

	// returns how many alarms it set
	int schedule() {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Without the alarm service nothing is set, and 0 tells the caller so.
		if (alarmManager == null)
			return 0;
		Intent intent = new Intent(context, MessageReceiver.class)
				.putExtra(EXTRA_DATA, new JSONObject(data).toString());
		// The request code is the hash of the id, so scheduling the same id again replaces that
		// message's earlier alarm and extras. Ids whose hashes are equal also replace each other.
		PendingIntent alarm = PendingIntent.getBroadcast(context, String.valueOf(id).hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// RTC_WAKEUP reads executeTime as epoch milliseconds and wakes the device; since API 19,
		// set lets the system defer delivery somewhat.
		alarmManager.set(AlarmManager.RTC_WAKEUP, executeTime, alarm);
		return 1;
	}
}
