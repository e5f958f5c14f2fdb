/*
 * Keeps the SDK's flags and timestamps in the app-private shared preferences file named briritec,
 * with one key constant per value. Every with() call wraps the same file, so the values are shared
 * by all callers. Every write uses apply, which updates the in-memory values at once and writes to
 * disk in the background. A read straight after a write therefore sees the new value, but a
 * process killed before the disk write can lose it.
 */
package com.briritec.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * this class use for keep the SDK's state in the app's shared preferences
 */
public final class BriritecProperties {
    private static final String NAME = "briritec";
    private static final String IDENTIFY_TRACKED = "identify_tracked";
    private static final String EMD = "emd";
    private static final String TT = "tt";
    private static final String BLIP = "blip";
    private static final String INSTALL_REFERRER = "install_referrer";
    private static final String REFERRER_TIME_STAMP = "referrer_time_stamp";
    private static final String TRACK_IR = "track_ir";
    private static final String RR_LAST_TT = "rr_last_tt";
    private static final String APP_INSTALLATION_TRACKED = "app_installation_tracked";

    private final SharedPreferences preferences;

    private BriritecProperties(Context context) {
        // MODE_PRIVATE lets only this app read or write the file.
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static BriritecProperties with(Context context) {
        return new BriritecProperties(context);
    }

    public boolean isIdentifyTracked() {
        // Gives false when the key was never written.
        return preferences.getBoolean(IDENTIFY_TRACKED, false);
    }

    public void setIdentifyState(boolean tracked) {
        preferences.edit().putBoolean(IDENTIFY_TRACKED, tracked).apply();
    }

    public void setEmd(boolean emd) {
        preferences.edit().putBoolean(EMD, emd).apply();
    }

    public void setTT(boolean tt) {
        preferences.edit().putBoolean(TT, tt).apply();
    }

    public void setBlipState(boolean blip) {
        preferences.edit().putBoolean(BLIP, blip).apply();
    }

    public String getInstallReferrer() {
        // Gives null when no referrer has been stored.
        return preferences.getString(INSTALL_REFERRER, null);
    }

    /**
     * Stored as a long with putLong; the caller chooses the clock and the unit.
     */
    public void setReferrerTimeStamp(long time) {
        preferences.edit().putLong(REFERRER_TIME_STAMP, time).apply();
    }

    public void setTrackIR(boolean trackIR) {
        preferences.edit().putBoolean(TRACK_IR, trackIR).apply();
    }

    public void setRRLastTT(long time) {
        preferences.edit().putLong(RR_LAST_TT, time).apply();
    }

    public void setAppInstallationTracked(boolean tracked) {
        preferences.edit().putBoolean(APP_INSTALLATION_TRACKED, tracked).apply();
    }
}
