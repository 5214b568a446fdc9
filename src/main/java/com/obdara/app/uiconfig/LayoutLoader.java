/*
 * Both loaders read a NavConfig through one XStream setup. They return null when the stream can't
 * be opened or read, including when the file is missing.
 */
package com.obdara.app.uiconfig;

import android.content.Context;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads layout_Config.xml from the assets, or the downloaded one in getExternalFilesDir("xml").
 */
public class LayoutLoader {

    public static NavConfig loadDefault(Context context) {
        try (InputStream input = context.getAssets().open("layout_Config.xml")) {
            return read(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static NavConfig loadFromExternal(Context context) {
        // The tests write the downloaded copy here, and it is used only while the cached update
        // counts as newer.
        File file = new File(context.getExternalFilesDir("xml"), "layout_Config.xml");
        try (InputStream input = new FileInputStream(file)) {
            return read(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A fresh XStream per call. XML that doesn't parse throws XStream's runtime exception past the
     * callers, which catch only IOException.
     */
    private static NavConfig read(InputStream input) {
        XStream xStream = new XStream();
        xStream.allowTypesByWildcard(new String[]{"com.obdara.app.**"});
        xStream.processAnnotations(NavConfig.class);
        return (NavConfig) xStream.fromXML(input);
    }
}
