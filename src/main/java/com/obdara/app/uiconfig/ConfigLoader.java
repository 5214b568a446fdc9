/*
 * Builds a ThemeConfig from the theme_Config.xml asset through XStream, using a fresh XStream on
 * each call.
 */
package com.obdara.app.uiconfig;

import android.content.Context;

import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;

public class ConfigLoader {

    /**
     * Reads theme_Config.xml from the assets; null when it can't be read.
     */
    public static ThemeConfig load(Context context) {
        XStream xStream = new XStream();
        xStream.allowTypesByWildcard(new String[]{"com.obdara.app.**"});
        // Registers the theme alias so the root element maps to ThemeConfig; this must come before
        // fromXML.
        xStream.processAnnotations(ThemeConfig.class);
        try (InputStream input = context.getAssets().open("theme_Config.xml")) {
            // Only IOException is caught, so malformed XML surfaces as XStream's runtime
            // exception.
            return (ThemeConfig) xStream.fromXML(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
