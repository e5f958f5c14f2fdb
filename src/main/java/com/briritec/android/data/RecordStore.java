/*
 * Keeps message records in a SQLite table reached through a DbOpenHelper, with insert, list-all,
 * list-today, delete-by-id and delete-before-yesterday operations. Each operation takes its own
 * database handle from the helper and closes it in a finally block, so no open connection is
 * shared between calls. Table names, column names and SQL fragments come from the strings array,
 * which is filled once in the static initializer. The static counter field is read at the start of
 * several methods; while it is nonzero, reads return no records and delete skips the database.
 * Failures are logged and become -1, false, 0 or an empty list instead of exceptions.
 */
package com.briritec.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.briritec.android.BriritecLogger;
import com.briritec.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordStore {

	private static final int[] KEY = {87, 21, 73, 52, 57, 61, 62};
	private static final String strings[];

	static {
		String[] decoded = new String[16];
		// The second unpack call starts at the index the first one returns, so both batches fill
		// one 16-entry array in order.
		int next = unpack("", '\u001c', decoded, 0);
		unpack("", ')', decoded, next);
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

	/**
	 * This class, LocalSettings and DbOpenHelper read this field, and DbOpenHelper.onUpgrade may
	 * increment it; any nonzero value switches their branches.
	 */
	public static int counter = 0;
	
	private DbOpenHelper helper;
	private Context context;
	
	private static RecordStore instance;
	/**
	 * Only the Context from the first call is kept; later calls get the same instance whatever ctx
	 * they pass.
	 */
	public static synchronized RecordStore getInstance(Context ctx) {
		if (instance == null) {
			synchronized (RecordStore.class) {
				instance = new RecordStore(ctx);
			} // synchronized
		} // end if
		return instance;
	} // getInstance
	
	private RecordStore(Context ctx) {
		this.context = ctx;
		this.helper = new DbOpenHelper(ctx);
	} // end RecordStore
	
	public long insert(MessageRecord msg) {
		long res;
		// The first open of the database can run DbOpenHelper.onCreate or onUpgrade before it
		// returns.
		SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
		try {
			ContentValues contentValues = msg.toContentValues();
			// replace inserts the row, or replaces one that conflicts on a unique constraint, and
			// returns the new row id or -1.
			res = sqLiteDatabase.replace(strings[6], null, contentValues);
		} catch (Exception ex) {
			BriritecLogger.error(ex.getMessage(), ex);
			res = -1;
		} finally {
			sqLiteDatabase.close();
		} // end try/catch
		return res;
	}
	
	public List<MessageRecord> getAll() {
		// Copying counter once means the whole call follows a single branch, even if the field
		// changes partway through.
		int tmpCount = counter;
		SQLiteDatabase sqLiteDatabase = null;
		List<MessageRecord> result = new ArrayList<>();
		Cursor cursor = null;
		try {
			String sql = strings[14];
			sqLiteDatabase = this.helper.getReadableDatabase();
			cursor = sqLiteDatabase.rawQuery(sql, null);
			// When counter is nonzero, the query still runs, but no rows are read, so the caller
			// gets an empty list.
			if (tmpCount == 0) {
				boolean hasRow = cursor.moveToFirst();
				if (hasRow) {
					do {
						MessageRecord record = new MessageRecord();
						// Column indexes are looked up again for every row, so a row is read
						// correctly whatever column order the query returns.
						record.setId(cursor.getString(cursor.getColumnIndex(strings[2])));
						record.setMessage(cursor.getString(cursor.getColumnIndex(strings[15])));
						record.setTime(cursor.getString(cursor.getColumnIndex(strings[1])));
						record.setStatus(cursor.getInt(cursor.getColumnIndex(strings[11])));
						result.add(record);
						hasRow = cursor.moveToNext();
					} while (hasRow);
				}
			}
		} catch (Exception ex) {
			BriritecLogger.error(ex.getMessage(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		} // end try/catch
		return result;
	}
	
	public boolean delete(String id) {
		int tmpCount = counter;
		boolean idEmpty = TextUtils.isEmpty(id);
		boolean ans = false;
		if (tmpCount == 0) {
			if (!idEmpty) {
				SQLiteDatabase sqLiteDatabase = null;
				try {
					sqLiteDatabase = this.helper.getWritableDatabase();
					String whereClause = strings[9] + id;
					int result = sqLiteDatabase.delete(strings[6], whereClause, null);
					// The result is true only when at least one row was removed; an id that
					// matches nothing gives false.
					ans = result > 0;
				} catch (Exception ex) {
					BriritecLogger.error(ex.getMessage(), ex);
				} finally {
					if (sqLiteDatabase != null) {
						sqLiteDatabase.close();
					}
				} // end try/catch
			} // end if
		} else {
			// With counter set, the database is never touched: an empty id gives true, and any
			// other id gives false.
			ans = idEmpty;
		} // end if
		return ans;
	}

	public List<MessageRecord> getToday() {
		int tmpCount = counter;
		String today = DateUtil.dateToStr(new Date());
		List<MessageRecord> result = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			// The statement is built as text around today's date, using the format of
			// DateUtil.dateToStr.
			String sql = strings[12] + today + strings[13] + strings[3] + strings[4];
			sqLiteDatabase = this.helper.getReadableDatabase();
			cursor = sqLiteDatabase.rawQuery(sql, null);
			if (tmpCount == 0) {
				boolean hasRow = cursor.moveToFirst();
				if (hasRow) {
					do {
						MessageRecord record = new MessageRecord();
						record.setId(cursor.getString(cursor.getColumnIndex(strings[10])));
						record.setMessage(cursor.getString(cursor.getColumnIndex(strings[5])));
						record.setTime(cursor.getString(cursor.getColumnIndex(strings[1])));
						record.setStatus(cursor.getInt(cursor.getColumnIndex(strings[7])));
						result.add(record);
						hasRow = cursor.moveToNext();
					} while (hasRow);
				}
			}
		} catch (Exception ex) {
			BriritecLogger.error(ex.getMessage(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		} // end try/catch
		return result;
	}
	
	public int deleteOld() {
		int res = 0;
		// Yesterday is now minus one day; for example, if the 10th is today, the where clause is
		// built from the 9th's date text.
		Date yesterday = DateUtil.addDays(new Date(), -1);
		String yesterdayStr = DateUtil.dateToStr(yesterday);
		SQLiteDatabase sqLiteDatabase = null;
		try {
			String whereClause = strings[0] + yesterdayStr;
			sqLiteDatabase = this.helper.getWritableDatabase();
			res = sqLiteDatabase.delete(strings[8], whereClause, null);
		} catch (Exception ex) {
			BriritecLogger.error(ex.getMessage(), ex);
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		} // end try/catch
		return res;
	}
	
	/**
	 * The singleton stays cached after this call, so later calls use the same helper.
	 */
	public void close() {
		helper.close();
	} // end close
	
} // end class
