/*
 * Builds JSON descriptions of the device and the host app from system settings, Build constants
 * and the package manager, through one process-wide object that holds the application context. The
 * two params methods give the base fields, and the two info methods call them and add more fields
 * to the object they return. Each call builds a new object, so extending one result never changes
 * a later call's result.
 */
package com.briritec.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.briritec.android.util.AppUtil;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class use for describe the device and the host app
 */
public final class BriritecInstance {
    private static BriritecInstance instance;

    private final Context context;

    private BriritecInstance(Context context) {
        // The application context is kept rather than the caller's, so this long-lived singleton
        // never holds an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling first get one instance; after the first call the
     * context argument is ignored.
     */
    public static synchronized BriritecInstance getInstance(Context context) {
        if (instance == null) {
            instance = new BriritecInstance(context);
        }
        return instance;
    }

    public JSONObject getDeviceParams() throws JSONException {
        return new JSONObject()
                .put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("os_version", Build.VERSION.RELEASE)
                .put("sdk_int", Build.VERSION.SDK_INT);
    }

    public JSONObject getAppParams() throws JSONException {
        return new JSONObject()
                .put("package", context.getPackageName())
                .put("version_code", AppUtil.getVersionCode(context))
                .put("version_name", AppUtil.getVersionName(context));
    }

    /**
     * Starts from a fresh getDeviceParams object and adds brand, locale and time zone to it; put
     * returns that same object, so the chain yields one object.
     */
    public JSONObject getDeviceInfo() throws JSONException {
        return getDeviceParams()
                .put("brand", Build.BRAND)
                .put("locale", Locale.getDefault().toString())
                .put("time_zone", TimeZone.getDefault().getID());
    }

    public JSONObject getAppInfo() throws JSONException {
        // The installer name can be null, and org.json's put with a null value removes the key, so
        // install_source is then absent.
        return getAppParams().put("install_source", AppUtil.getInstallSource(context));
    }
}
