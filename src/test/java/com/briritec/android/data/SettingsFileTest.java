/*
 * Checks that SettingsFile reads an empty file as an empty map and reads back exactly the map it
 * wrote.
 */
package com.briritec.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void newFileIsEmptyAndWrittenValuesReadBack() throws Exception {
        File file = folder.newFile("settings");
        assertTrue(SettingsFile.read(file).isEmpty());

        Map<String, String> values = new HashMap<>();
        // The "=" in the value, the spaces in the key and the newline in the next value must
        // survive the escaping done by Properties.
        values.put("com.example.app", "pushed=1700000000000");
        values.put("key with spaces", "line\nbreak");
        SettingsFile.write(file, values);
        // Map equality compares every key and value, so any lost escape fails here.
        assertEquals(values, SettingsFile.read(file));
    }
}
