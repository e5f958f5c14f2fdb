/*
 * Writes the SDK's log lines to logcat under the one tag Briritec; String.valueOf turns a null
 * message into the text null before it reaches Log.
 */
package com.briritec.android;

import android.util.Log;

import com.androidnetworking.error.ANError;

/**
 * this class use for write the SDK's log
 */
public final class BriritecLogger {
    private static final String TAG = "Briritec";

    public static int flag;

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * Passes the error itself as the throwable, so its stack trace is logged along with its
     * message.
     */
    public static void printANError(ANError error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
