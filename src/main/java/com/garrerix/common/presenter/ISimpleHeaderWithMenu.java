/*
 * Header presenter contract that can also show a list of menu items.
 */
package com.garrerix.common.presenter;

import com.garrerix.common.model.MenuItem;

import java.util.List;

public interface ISimpleHeaderWithMenu extends IBaseHeader {
    void showMenu(List<MenuItem> subMenuList, boolean title, boolean cancel);
}
