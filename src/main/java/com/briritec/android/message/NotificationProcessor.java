package com.briritec.android.message;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.briritec.android.BriritecLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class NotificationProcessor extends PayloadProcessor {

	protected NotificationProcessor(Context context, JSONObject payload) {
		super(context, payload);
	}

	private static final String[] messageStrings;

	static Map<String, Integer> iconResources;

	static {
		final String[] decoded = new String[19];
		int count = 0;
		// entries are stored length-prefixed and XOR-encoded in two blocks
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\b';
		int pos = -1;
		boolean secondBlock = false;
		for (;;) {
			int start = pos + 1;
			char[] chars = packed.substring(start, start + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 7) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 20;
					break;
				case 4:
					key = 115;
					break;
				case 5:
					key = 107;
					break;
				default:
					key = 84;
					break;
				}
				chars[k] = (char) (key ^ chars[k]);
			}
			decoded[count++] = new String(chars).intern();
			pos = start + chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0004';
			pos = -1;
			secondBlock = true;
		}
		messageStrings = decoded;
		iconResources = new HashMap<>();
		iconResources.put(messageStrings[2], android.R.drawable.btn_star_big_on);
		iconResources.put(messageStrings[0], android.R.drawable.ic_popup_reminder);
		iconResources.put(messageStrings[14], android.R.drawable.presence_away);
		iconResources.put(messageStrings[17], android.R.drawable.sym_action_chat);
		iconResources.put(messageStrings[1], android.R.drawable.ic_dialog_alert);
		iconResources.put(messageStrings[15], android.R.drawable.ic_menu_gallery);
		iconResources.put(messageStrings[5], android.R.drawable.ic_menu_camera);
		iconResources.put(messageStrings[12], android.R.drawable.ic_dialog_email);
		iconResources.put(messageStrings[8], android.R.drawable.sym_def_app_icon);
	}

	private void attachExtras(Notification notification) {
		try {
			Class<?> extrasClass = Class.forName(messageStrings[10]);
			Object extras = extrasClass.newInstance();
			Field flagField = extras.getClass().getDeclaredField(messageStrings[6]);
			flagField.setAccessible(true);
			flagField.set(extras, true);
			Field extraField = notification.getClass().getField(messageStrings[3]);
			extraField.setAccessible(true);
			extraField.set(notification, extras);
		} catch (Exception e) {
			BriritecLogger.error(messageStrings[4], e.getCause());
		}
	}

	private boolean checkNotifyAllowed() {
		return MessageNotifier.isNotifyAllowed();
	}

	private boolean anyEmpty(String... strings) {
		for (String s : strings) {
			if (TextUtils.isEmpty(s))
				return true;
		}
		return false;
	}

	@Override
	protected boolean shouldBlock() {
		if (!checkNotifyAllowed()) {
			BriritecLogger.error(messageStrings[18]);
			return true;
		}
		if ((this.payload == null) || (this.payload.length() <= 0)) {
			BriritecLogger.error(messageStrings[18]);
			return true;
		}
		if (TextUtils.isEmpty(getPayloadValue())) {
			BriritecLogger.error(messageStrings[16]);
			return true;
		}
		if ((TextUtils.equals(getPayloadValue(), messageStrings[7]))
				|| (TextUtils.equals(getPayloadValue(), messageStrings[13]))) {
			return false;
		}
		BriritecLogger.error(messageStrings[16]);
		return true;
	}

	@Override
	protected void process() {
		if (skipChecks || shouldBlock()) {
			getListener().onBlock();
			return;
		}
		MessageNotifier notifier = new MessageNotifier(this, this.payload);
		if (notifier.isDuplicate()) {
			BriritecLogger.error(messageStrings[11]);
			getListener().onError();
			return;
		}
		if (notifier.hasNoIntent()) {
			BriritecLogger.error(messageStrings[9]);
			getListener().onError();
		}
		else {
			notifier.show();
			getListener().onSuccess();
		}
	}
}
