package com.garrerix.common.model;

/**
 * A tab of the bottom bar: its title and the icon drawn above it.
 */
public class BottomItem {
    private String title;
    private int iconRes;

    public BottomItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
