/*
 * Reads and writes a flat string-to-string map as a java.util.Properties file. read loads the file
 * and copies every key into a new HashMap, and write replaces the whole file with the map.
 */
package com.briritec.android.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * reads and writes LocalSettings' file as properties
 */
class SettingsFile {

	static Map<String, String> read(File file) throws IOException {
		Properties properties = new Properties();
		// A missing file throws FileNotFoundException, which is an IOException.
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		Map<String, String> map = new HashMap<>();
		// stringPropertyNames yields only keys whose key and value are both Strings, which load
		// always produces.
		for (String key : properties.stringPropertyNames()) {
			map.put(key, properties.getProperty(key));
		}
		return map;
	}

	static void write(File file, Map<String, String> map) throws IOException {
		Properties properties = new Properties();
		// Properties is a Hashtable, so a null key or value throws here, before the file is opened
		// or truncated.
		properties.putAll(map);
		// FileOutputStream truncates the file, so keys absent from the map are gone after the
		// write.
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
	}
}
