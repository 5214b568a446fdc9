/*
 * Looks up a drawable resource id by its name at run time.
 */
package com.obdara.app.utils;

import android.content.Context;
import android.text.TextUtils;

public class ResUtils {

    /**
     * The id of the app's drawable of that name; 0 for a null, empty or unknown name.
     */
    public static int getDrawableId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when nothing matches, which covers the unknown-name case.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
