/*
 * Adapts a list of strings to rows inflated from pop_bottom_item and gives each row a background
 * that depends on where it sits in the list. getView sets the row text and calls setBgForItemView,
 * which picks the drawable from the row's position and from whether setIsForGrid was turned on.
 */
package com.garrerix.common.ui.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrerix.R;

import java.util.List;

/**
 * 下拉列表适配器
 * 下拉列表项的适配器定义
 */
public class YdPopAdapter extends BaseAdapter {

	protected List<String> list;
	protected int selectIndex = 0; // default select first item
	private boolean isForGrid = false;

	/**
	 * 构造函数，传入列表数据
	 * @param list
	 */
	public YdPopAdapter(List list) {
		this.list = list;
	}
	
	public void setIsForGrid(boolean b){
		isForGrid = b;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getView for one.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setSelectIndex(int position) {
		this.selectIndex = position;
	}

	private class ViewHolder {
		public TextView item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder = null;
		if (true) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_bottom_item, null);
			holder = new ViewHolder();
			holder.item = (TextView) view.findViewById(R.id.pop_bottom_item);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		setBgForItemView(view, position);
		holder.item.setText(list.get(position));
		return view;
	}
	
	/**
	 * The first position is checked first, then the last, then the middle. With 3 items, rows 0, 1
	 * and 2 get the top, middle and bottom backgrounds. A single item gets the top background, or
	 * the left one in grid mode. In grid mode the two ends use the left and right drawables, and
	 * the middle rows still use the list middle drawable.
	 */
	private void setBgForItemView(View view, int position){
		int resId = 0;
		if(isForGrid){
			if(position == 0){
				resId = R.drawable.grid_item_bg_left;
			} else if(position == (list.size() - 1)){
				resId = R.drawable.grid_item_bg_right;
			} else {
				resId = R.drawable.list_item_bg_middle;
			}
		} else {
			if(position == 0){
				resId = R.drawable.list_item_bg_top;
			} else if(position == (list.size() - 1)){
				resId = R.drawable.list_item_bg_bottom;
			} else {
				resId = R.drawable.list_item_bg_middle;
			}
		}
		
		view.setBackgroundResource(resId);
	}

}
