/*
 * Reads back one Java-serialized object from the app cache dir by file name; the caller casts the
 * result.
 */
package com.obdara.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class CacheUtils {

    /**
     * The object Java-serialized in file key of the cache dir; null when there is none or it
     * can't be read.
     */
    public static Object readObject(Context context, String key) {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
            // The stored class must be loadable, or ClassNotFoundException leads to null. The
            // tests store an UpdateMode under bottom_json.
            return input.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
