/*
 * Reads the host app's version, installer and installed packages from the package manager.
 */
package com.briritec.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * this class use for read the host app's package details
 */
public final class AppUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package fields only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // the running app is always installed
            throw new IllegalStateException(e);
        }
    }

    public static long getVersionCode(Context context) {
        // The long version code carries versionCodeMajor in its upper 32 bits; this needs API 28
        // or later.
        return packageInfo(context).getLongVersionCode();
    }

    public static String getVersionName(Context context) {
        // Can be null when the manifest sets no versionName.
        return packageInfo(context).versionName;
    }

    public static String getInstallSource(Context context) {
        // Gives null when the installer is not recorded, for example an adb install.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // From API 30 a package this app cannot see without a manifest queries entry also
            // throws, and so it reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
