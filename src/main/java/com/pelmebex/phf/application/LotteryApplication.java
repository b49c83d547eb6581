/*
 * Runs once at process start: it publishes the Application object in a static field, copies the
 * package name and the installed version name into AppConstants, then initializes PrefsManager
 * with this context.
 */
package com.pelmebex.phf.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.config.AppConstants;
import app.prefs.PrefsManager;

public class LotteryApplication extends Application {
    public static LotteryApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The package name is stored before the lookup below, because that lookup reads it back
        // from AppConstants.
        AppConstants.packageName = getPackageName();
        PackageInfo info;
        int currentApiVersion = Build.VERSION.SDK_INT;
        try {
            info = getPackageManager().getPackageInfo(AppConstants.packageName, 0);
            // current version code
            int currentVersionCode = currentApiVersion >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
            // current version name
            AppConstants.versionName = info.versionName;
            // app name
            String applicationName = info.applicationInfo.loadLabel(getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so preferences are initialized even when the package
        // lookup fails.
        PrefsManager.INSTANCE.init(this);
    }
}
