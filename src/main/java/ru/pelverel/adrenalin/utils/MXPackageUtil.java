/*
 * Finds which of the two player apps listed by package and activity name in PACKAGES is installed
 * and enabled. getMXPackageInfo walks PACKAGES in order and returns the first entry whose
 * ApplicationInfo reports enabled, so the first entry wins when both are present; null means
 * neither qualifies.
 */
package ru.pelverel.adrenalin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MXPackageUtil {
    private final String TAG = this.getClass().getName();

    /**
     * Order matters: getMXPackageInfo returns the first usable entry.
     */
    public static MXPackageInfo[] PACKAGES = {
            new MXPackageInfo( "com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen" ),
            new MXPackageInfo( "com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen" )
    };
    /**
     * These four constants repeat the values in PACKAGES; getMXPackageInfo does not read them.
     */
    public static String PACKAGE_NAME_PRO = "com.mxtech.videoplayer.pro";
    public static String PLAYBACK_ACTIVITY_PRO = "com.mxtech.videoplayer.ActivityScreen";
    public static String PACKAGE_NAME_AD = "com.mxtech.videoplayer.ad";
    public static String PLAYBACK_ACTIVITY_AD = "com.mxtech.videoplayer.ad.ActivityScreen";

    public static MXPackageInfo getMXPackageInfo(Context context) {
        for (MXPackageInfo info : PACKAGES) {
            try {
                ApplicationInfo appInfo =
                        context.getPackageManager().getApplicationInfo( info.packageName, 0 );
                // An installed but disabled package is skipped.
                if (appInfo.enabled) return info;
            } catch (PackageManager.NameNotFoundException ex) {
            }
        }
        return null;
    }

    public static class MXPackageInfo {
        public String packageName;
        public String activityName;

        MXPackageInfo(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }
    }
}
