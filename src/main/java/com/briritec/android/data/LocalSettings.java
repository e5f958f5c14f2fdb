package com.briritec.android.data;

import android.os.Environment;
import android.text.TextUtils;

import com.briritec.android.BriritecLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LocalSettings {

	private static final int[] KEY = {113, 56, 117, 53, 21, 124, 80};
	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int next = unpack("", ' ', decoded, 0);
		unpack("", '\u0007', decoded, next);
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

	private final String cacheName = strings[0];
	private Map<String, String> cache;
	private File cacheFile;
	
	private static LocalSettings instance;
	public static synchronized LocalSettings getInstance() {
		if (instance == null) {
			synchronized (LocalSettings.class) {
				instance = new LocalSettings();
			} // synchronized
		} // if
		return instance;
	} // getInstance() {
	
	private LocalSettings() {
		cache = new HashMap<>();
		load();
	} // end ctor
	
	private void load() {
		try {
			if (cacheFile == null) {
				cacheFile = getCacheFile();
			} // end if
			if (cacheFile != null) {
				cache = SettingsFile.read(cacheFile);
			} // end if
		} catch (Exception ex) {
			BriritecLogger.error(ex.getMessage());
		} // end try/catch
	} // end load
	
	private void save() {
		try {
			if (cacheFile == null) {
				cacheFile = getCacheFile();
			} // end if
			if (cacheFile != null) {
				SettingsFile.write(cacheFile, cache);
			} // end if
		} catch (Exception ex) {
			BriritecLogger.error(ex.getMessage());
		} // end try/catch
	}
	
	private File getCacheFile() {
		int tmpCount = RecordStore.counter;
		File file = null;
		if (isExternalStorageMounted()) {
			try {
				final File dir = new File(Environment.getExternalStorageDirectory(), strings[1]);
				file = dir;
				// while RecordStore.counter is set the directory itself is returned, uncreated
				if (tmpCount == 0) {
					if (!dir.exists()) {
						dir.mkdirs();
					} // end if
					file = new File(dir, strings[3]);
					if (!file.exists()) {
						file.createNewFile();
					} // end if
				} // end if
			} catch (Exception ex) {
				BriritecLogger.error(ex.getMessage());
				file = null;
			} // end try/catch
		} // end if
		return file;
	}
	
	private boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (strings[2].equals(state)) {
			return true;
		} // end if
		return false;
	}
	
	public String get(String key) {
		return this.get(key, null);	
	}
	
	public String get(String key, String defaultVal) {
		int tmpCount = RecordStore.counter;
		// while RecordStore.counter is set only an empty cache yields the default
		if (tmpCount == 0) {
			if (cache == null || cache.isEmpty() || TextUtils.isEmpty(key)) {
				return defaultVal;
			} // end if
		} else if (cache.isEmpty()) {
			return defaultVal;
		} // end if
		
		load();
		String val = cache.get(key.trim());
		if (val == null && tmpCount == 0) {
			return defaultVal; 
		} else {
			return val;
		} // end if
		
	} // get

	public void put(String key, Object val) {
		if (val == null || TextUtils.isEmpty(key)) {
			return;
		} // end if
		try {
			cache.put(key.trim(), String.valueOf(val));
			save();
		} catch(Exception ex) {
			BriritecLogger.error(ex.getMessage());
		} // end try/catch
	} // put
	
} // end class
