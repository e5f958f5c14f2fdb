package com.briritec.android.message;

import android.content.Context;
import android.text.TextUtils;

import com.briritec.android.BriritecProperties;
import com.briritec.android.data.LocalSettings;
import com.briritec.android.util.AppUtil;

import org.json.JSONObject;

/**
 * Base class for processors that handle a JSON payload.
 */

public abstract class PayloadProcessor {

	public static boolean skipChecks;

	private static final String[] payloadStrings;

	static {
		String[] decoded = new String[6];
		int count = 0;
		// entries are stored length-prefixed and XOR-encoded in two blocks
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		boolean secondBlock = false;
		for (;;) {
			int start = pos + 1;
			char[] chars = packed.substring(start, start + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 7) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 61;
					break;
				case 4:
					key = 8;
					break;
				case 5:
					key = 99;
					break;
				default:
					key = 42;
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
			chunkLength = '\u0002';
			pos = -1;
			secondBlock = true;
		}
		payloadStrings = decoded;
	}

	protected final String tagKey = payloadStrings[5];

	protected final String packageKey = payloadStrings[3];

	protected final String statusKey = payloadStrings[1];

	private ResultListener listener;

	protected Context context;

	protected JSONObject payload;

	protected BriritecProperties properties;

	protected PayloadProcessor(Context context, JSONObject payload) {
		this.context = context;
		this.payload = payload;
		this.properties = BriritecProperties.with(context);
	}

	protected ResultListener getListener() {
		if (this.listener == null) 
			throw new NullPointerException(payloadStrings[2]);
		return this.listener;
	}

	/**
	 * Returns true for an empty package name, or for a package that is not
	 * installed but was recorded locally within the last 48 hours.
	 */
	protected boolean isAllowedPackage(String packageName) {
		if (skipChecks)
			return TextUtils.isEmpty(packageName);
		if (TextUtils.isEmpty(packageName))
			return true;
		if (AppUtil.isInstalled(context, packageName))
			return false;
		String recent = LocalSettings.getInstance().get(packageName);
		if (TextUtils.isEmpty(recent) || TextUtils.equals(recent, "")) {
			return false;
		}
		if (!recent.startsWith(payloadStrings[4]) || !recent.contains("")) {
			return false;
		}
		String[] items = recent.split("");
		if ((items == null) || (items.length < 2)) {
			return false;
		}
		try {
			long pushed = Long.parseLong(items[1]);
			return System.currentTimeMillis() - pushed <= 172800000L;
		}
		catch (Exception e) {
			return false;
		}
	}

	protected String getPayloadValue() {
		if (this.payload != null)
			return this.payload.optString(payloadStrings[0], "");
		return "";
	}

	/**
	 * Returns true when the payload must be blocked instead of processed.
	 */
	protected abstract boolean shouldBlock();

	protected abstract void process();

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

}
