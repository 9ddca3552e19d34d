package com.garrerix.main.mine;

import com.garrerix.main.model.FuncType;

/**
 * One tile of the "Mine" function grid: the function it opens, its label and its icon.
 */
public class MineFuncItem {
    private FuncType type;
    private String title;
    private int iconRes;

    public MineFuncItem(FuncType type, String title, int iconRes) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
    }

    public FuncType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
