package com.garrerix.common.model;

/**
 * An entry of a header's menu: its title and icon.
 */
public class MenuItem {
    private String title;
    private int iconRes;

    public MenuItem(String title, int iconRes) {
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
