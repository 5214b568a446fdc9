/*
 * Checks the state left by a real start. Robolectric builds the application, so onCreate has
 * already run before the test reads the singleton.
 */
package com.obdara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.obdara.app.config.AppConfig;
import com.obdara.app.uiconfig.MenuConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startLoadsConfigAndLaysOutTabs() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.getInstance(app);

        // Values come from config.xml and the asset layout; colour strings are compared as parsed
        // ints.
        assertEquals("https://www.example.com/", config.mainUrl);
        assertEquals(Color.parseColor("#3F51B5"), config.navColorValue);
        assertEquals(Color.parseColor("#303F9F"), config.statusBarColorValue);
        assertTrue(config.isBottomMenu);
        MenuConfig tabBar = config.layoutConfig.getTabBar();
        assertEquals(3, tabBar.getItems().size());
        // The selected tab is expected to carry the main URL.
        assertEquals(config.mainUrl, tabBar.getItems().get(tabBar.getSelectedIndex()).getUrl());
        assertNotNull(MainApplication.ipDao);
    }
}
