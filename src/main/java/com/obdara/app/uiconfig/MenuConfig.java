/*
 * Holds one list of items and the index of the selected one; the tests show init editing these in
 * place.
 */
package com.obdara.app.uiconfig;

import java.util.ArrayList;
import java.util.List;

public class MenuConfig {

    /**
     * Not checked here; the tests show init turning an out-of-range 5 into 0.
     */
    private int selectedIndex;

    private List<LayoutItem> items;

    /**
     * XStream leaves the list null when the XML lists no items; it is empty then.
     */
    public List<LayoutItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Keeps the given list itself, so later changes to that list show here.
     */
    public void setItems(List<LayoutItem> items) {
        this.items = items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
