/*
 * The receiver for the city dialog's confirm action, given the chosen city id, the province name
 * and the city name.
 */
package com.garrerix.common.ui.popup;

public abstract class CityChooseBottomCallBack {

    abstract public void onEnsureClick(long cityId, String name1, String name2);

}
