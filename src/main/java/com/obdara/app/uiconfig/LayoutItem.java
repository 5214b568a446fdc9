/*
 * One entry of either list. XStream fills the fields from child elements of the same names, so
 * fields without setters still get their values.
 */
package com.obdara.app.uiconfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A tab of the tab bar or an item of the left menu.
 */
@XStreamAlias("item")
public class LayoutItem {

    /**
     * May be absent in the XML; the tests show init giving the first tab the main URL.
     */
    private String url;

    private String title;

    private boolean selected;

    private String action;

    /**
     * The tests show init dropping tabs that have no icon.
     */
    private String icon;

    private String selectedIcon;

    private String menuAction;

    /**
     * The tests show init dropping left-menu items that have no menu title.
     */
    private String menuTitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAction() {
        return action;
    }

    public String getIcon() {
        return icon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getMenuAction() {
        return menuAction;
    }

    public String getMenuTitle() {
        return menuTitle;
    }
}
