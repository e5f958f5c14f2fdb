package com.briritec.android.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briritec.android.BriritecLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the alarms' receiver: a message's alarm shows the message, any other runs MessageCollector again
 */
public final class MessageReceiver extends BroadcastReceiver implements ResultListener {

	@Override
	public void onReceive(Context context, Intent intent) {
		String data = intent.getStringExtra(ScheduleBuilder.EXTRA_DATA);
		if (data == null) {
			new MessageCollector(context).doTask(intent.getExtras());
			return;
		}
		try {
			NotificationProcessor processor = new NotificationProcessor(context, new JSONObject(data));
			processor.setListener(this);
			processor.process();
		} catch (JSONException e) {
			BriritecLogger.error(e.getMessage(), e);
		}
	}

	// the processor has logged why a message was blocked or failed
	@Override
	public void onBlock() {
	}

	@Override
	public void onError() {
	}

	@Override
	public void onSuccess() {
	}
}
