/*
 * Each getter returns null when its element is absent. An empty element such as a childless
 * leftMenu gives a MenuConfig with no items.
 */
package com.obdara.app.uiconfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * layout_Config.xml: the tab bar and the left menu.
 */
@XStreamAlias("layout")
public class NavConfig {

    private MenuConfig tabBar;

    private MenuConfig leftMenu;

    public MenuConfig getTabBar() {
        return tabBar;
    }

    public MenuConfig getLeftMenu() {
        return leftMenu;
    }
}
