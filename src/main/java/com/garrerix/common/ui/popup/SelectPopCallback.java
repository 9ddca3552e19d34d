/*
 * Callback the drop-down list uses to report a tapped item index.
 */
package com.garrerix.common.ui.popup;

/**
 * 下拉列表callback
 * 下拉列表点击事件提供回调方法
 */
public abstract class SelectPopCallback {
	public abstract void onItemClick(int i);
}
