/*
 * Shows one push payload as a notification built from a NotificationProcessor's context and keys.
 * The constructor resolves everything up front: the notification manager, a tag, a numeric id from
 * the payload's id, and the launch intent for the named package or the host app. isNotifyAllowed,
 * isDuplicate and hasNoIntent let a caller skip a payload before show, which posts it under the
 * same tag and id.
 */
package com.briritec.android.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.briritec.android.Briritec;

import org.json.JSONObject;

/**
 * shows a push payload as a notification that opens its package (the host app where it names none)
 */
final class MessageNotifier {

	private static final String CHANNEL = "briritec_messages";

	private final Context context;
	private final JSONObject payload;
	private final NotificationManager manager;
	private final String tag;
	private final int id;
	private final Intent intent;

	MessageNotifier(NotificationProcessor processor, JSONObject payload) {
		this.context = processor.context;
		this.payload = payload;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// optString gives an empty string for a missing key, so tag is never null and isDuplicate
		// can call equals on it.
		this.tag = payload.optString(processor.tagKey);
		// The id is the hash of the id text; for example "abc" gives 96354. A payload without id
		// hashes the empty string to 0, so such payloads with the same tag share one slot.
		this.id = payload.optString("id").hashCode();
		String packageName = payload.optString(processor.packageKey, context.getPackageName());
		// This is null when the package is not installed or has no launcher activity, which is
		// what hasNoIntent reports.
		this.intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	static boolean isNotifyAllowed() {
		Briritec briritec = Briritec.getInstance();
		// Gives false before Briritec.start or when the user has turned notifications off for the
		// app.
		return briritec != null && briritec.getContext().getSystemService(NotificationManager.class).areNotificationsEnabled();
	}

	boolean isDuplicate() {
		for (StatusBarNotification shown : manager.getActiveNotifications()) {
			// Android keys a notification by tag and id together, so both must match, as in
			// notify.
			if (shown.getId() == id && tag.equals(shown.getTag()))
				return true;
		}
		return false;
	}

	boolean hasNoIntent() {
		return intent == null;
	}

	void show() {
		// Creating a channel that already exists changes nothing, so doing it on each show is
		// harmless.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
		// Icon names come from the processor's shared table; an unknown or missing name falls back
		// to the system default app icon.
		Integer icon = NotificationProcessor.iconResources.get(payload.optString("icon"));
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(icon != null ? icon : android.R.drawable.sym_def_app_icon)
				.setContentTitle(payload.optString("title"))
				.setContentText(payload.optString("message"))
				.setContentIntent(PendingIntent.getActivity(context, id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true)
				.build();
		// A notification posted with an existing tag and id replaces the shown one instead of
		// adding a second.
		manager.notify(tag, id, notification);
	}
}
