package com.briritec.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briritec.android.BriritecLogger;

class DbOpenHelper extends SQLiteOpenHelper {

	private static final int[] KEY = {58, 50, 59, 120, 68, 68, 74};
	private static final String strings[];

	static {
		String[] decoded = new String[3];
		unpack("", '\u0019', decoded, 0);
		strings = decoded;
	}

	// Splits packed into chunks, each preceded by its length (the first one's is given),
	// XORs every chunk with KEY and stores them from index on; returns the next free index.
	private static int unpack(String packed, char firstLength, String[] out, int index) {
		int length = packed.length();
		int start = 0;
		int chunkLength = firstLength;
		while (true) {
			char[] chars = packed.substring(start, start + chunkLength).toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ KEY[pos % KEY.length]);
				pos++;
			} while (pos < chars.length);
			out[index++] = new String(chars).intern();
			int end = start + chunkLength;
			if (end >= length) {
				return index;
			}
			chunkLength = packed.charAt(end);
			start = end + 1;
		}
	}
	
	DbOpenHelper(Context ctx) {
		super(ctx, strings[1], null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(strings[2]);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		int tmpCount = RecordStore.counter;
		db.execSQL(strings[0]);
		onCreate(db);
		if (BriritecLogger.flag != 0) {
			tmpCount++;
			RecordStore.counter = tmpCount;
		}
	}
}
