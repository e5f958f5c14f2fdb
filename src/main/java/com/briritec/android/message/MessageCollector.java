/*
 * Runs as a scheduled task that prunes old records from RecordStore, reads today's message records
 * and schedules each one through a ScheduleBuilder at staggered times, then reschedules itself.
 * doTask either runs executeTask at once, when the bundle carries a true flag under the first
 * decoded key, or hands off to the base class's execute(). The listener gets onStart in doTask and
 * onFinished after executeTask or onNotYet.
 */
package com.briritec.android.message;

import android.content.Context;
import android.os.Bundle;

import com.briritec.android.BriritecLogger;
import com.briritec.android.data.MessageRecord;
import com.briritec.android.data.RecordStore;
import com.briritec.android.task.BaseDateTimeScheduleTask;
import com.briritec.android.util.DataUtil;
import com.briritec.android.util.DateUtil;

import java.util.Date;
import java.util.List;

public final class MessageCollector extends BaseDateTimeScheduleTask {

	public MessageCollector(Context context) {
		super(context, messageStrings[1]);
	}

	private List<MessageRecord> getMessages() {
		return RecordStore.getInstance(this.context).getToday();
	}

	/**
	 * Returns the number of today's records. With skipChecks set, only the first record is
	 * scheduled and its schedule() result is returned.
	 */
	private int scheduleMessages() {
		RecordStore.getInstance(this.context).deleteOld();
		List<MessageRecord> messages = getMessages();
		int delayMinutes;
		if (!skipChecks) {
			if ((messages == null) || messages.isEmpty())
				return 0;
			// The first message fires one minute from now, and each later one ten minutes after
			// that. For example, three records are scheduled at +1, +11 and +21 minutes.
			delayMinutes = 1;
		} else {
			delayMinutes = messages.isEmpty() ? 1 : 0;
		}

		// messages are spread ten minutes apart
		for (MessageRecord item : messages) {
			try {
				Date executeTime = DateUtil.addMinutes(new Date(), delayMinutes);
				int ret = new ScheduleBuilder().withId(item.getId()).withData(DataUtil.json2Map(item.getJson()))
						.withContext(this.context).withExecuteTime(executeTime.getTime()).build().schedule();
				if (skipChecks)
					return ret;
				delayMinutes += 10;
			} catch (Exception e) {
				BriritecLogger.error(e.getMessage(), e);
			}
			if (skipChecks)
				break;
		}
		return messages.size();
	}

	@Override
	protected void executeTask() {
		scheduleMessages();
		// The task reschedules itself even when nothing was scheduled, because the count from
		// scheduleMessages is ignored.
		scheduleNextTime(1, 10, new Bundle());
		if (this.listener != null)
			this.listener.onFinished();
	}

	public void doTask(Bundle bundle) {
		if (this.listener != null)
			this.listener.onStart();
		if ((bundle != null) && (!bundle.isEmpty()) && (bundle.getBoolean(messageStrings[0], false))) {
			executeTask();
			return;
		}
		execute();
	}

	@Override
	public void onNotYet() {
		if (this.listener != null)
			this.listener.onFinished();
	}

	private static final String[] messageStrings;

	static {
		// Each chunk is preceded by its length character. Each of its characters is XORed with a
		// key picked by its index mod 7.
		String[] decoded = new String[2];
		int count = 0;
		// entries are stored length-prefixed and XOR-encoded
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int pos = -1;
		for (;;) {
			int start = pos + 1;
			char[] chars = packed.substring(start, start + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 7) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 38;
					break;
				case 4:
					key = 37;
					break;
				case 5:
					key = 103;
					break;
				default:
					key = 117;
					break;
				}
				chars[k] = (char) (key ^ chars[k]);
			}
			decoded[count++] = new String(chars).intern();
			pos = start + chunkLength;
			if (pos >= packedLength)
				break;
			// The next chunk's length is the character right after the current chunk. Decoding
			// stops once pos reaches the end of packed.
			chunkLength = packed.charAt(pos);
		}
		messageStrings = decoded;
	}
}
