/*
 * Builds the app-wide state at start. A database helper goes into a static field, then the config
 * singleton is filled from the config.xml asset and derived by init.
 */
package com.obdara.app;

import android.app.Application;

import com.obdara.app.config.AppConfig;
import com.obdara.app.db.IpDao;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;

public class MainApplication extends Application {

    public static IpDao ipDao;

    @Override
    public void onCreate() {
        super.onCreate();
        ipDao = new IpDao(this);

        // fromXML fills the existing singleton, so the layout read by its constructor and the
        // field defaults stay where config.xml is silent.
        AppConfig config = AppConfig.getInstance(this);
        XStream xStream = new XStream();
        // XStream builds only permitted types; this admits classes under com.obdara.app and its
        // subpackages.
        xStream.allowTypesByWildcard(new String[]{"com.obdara.app.**"});
        xStream.processAnnotations(AppConfig.class);
        try (InputStream input = getAssets().open("config.xml")) {
            xStream.fromXML(input, config);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when config.xml can't be read, so init then works on the defaults alone.
        config.init(this);
    }
}
