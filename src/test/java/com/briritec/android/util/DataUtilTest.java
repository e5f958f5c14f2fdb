/*
 * Checks how DataUtil splits referrer query strings and merges JSON objects.
 */
package com.briritec.android.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class DataUtilTest {

    @Test
    public void referrerQueryBecomesAMap() {
        Map<String, String> expected = new HashMap<>();
        expected.put("utm_source", "google");
        expected.put("utm_term", "a=b");
        expected.put("flag", "");
        // The empty pair from "&&" is skipped, "a=b" stays whole as a value, and flag without "="
        // maps to "".
        assertEquals(expected, DataUtil.toMap("utm_source=google&utm_term=a=b&&flag"));
    }

    @Test
    public void mergeKeepsEveryKeyAndLaterObjectsWin() throws Exception {
        JSONObject merged = DataUtil.merge(new JSONObject("{\"a\":1,\"b\":1}"), new JSONObject("{\"b\":2,\"c\":[3]}"));
        // b takes 2 from the later object, and the array under c is carried over unchanged.
        assertEquals("{\"a\":1,\"b\":2,\"c\":[3]}", merged.toString());
    }
}
