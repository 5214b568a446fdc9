/*
 * Small helpers for app settings: the installed version code, a file check, string preferences
 * from the app_config store, and alpha-to-hex formatting.
 */
package com.obdara.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

public class SpUtils {

    /**
     * The tests write this preferences file directly, so the name must match.
     */
    private static final String SP_NAME = "app_config";

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Gives 0 when the package can't be found.
            return 0;
        }
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * The value stored under key in the app's preferences; null when unset.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * An alpha from "0" to "1" as two upper-case hex digits: "1" gives "FF", "0.5" gives "80".
     * Null, empty or non-numeric text gives "FF".
     */
    public static String formatAlpha(String alpha) {
        if (TextUtils.isEmpty(alpha)) {
            return "FF";
        }
        try {
            // Math.round works on the float product. For example, "0.25" gives 63.75, rounded to
            // 64, which formats as "40". Values above 1 give more digits: "2" gives 510, which
            // formats as "1FE".
            return String.format("%02X", Math.round(Float.parseFloat(alpha) * 255));
        } catch (NumberFormatException e) {
            return "FF";
        }
    }
}
