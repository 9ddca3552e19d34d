/*
 * Holds a header view, either inflated from a layout resource or passed in, and writes a title
 * into it when show is called. The presenter is kept in a protected field for subclasses, and
 * isActive always reports true.
 */
package com.garrerix.common.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldavel.common.presenter.IHeader;
import com.garrerix.R;

public class BaseHeaderView implements IBaseHeaderView {
	
	private static final String TAG = BaseHeaderView.class.getSimpleName();
	
	protected Context context;
	protected View headerView;

	protected IHeader presenter;
	
	public BaseHeaderView(Context context, int headerRes) {
		this.context = context;
		initView(headerRes);
	}
	
	public BaseHeaderView(Context context, View headerView) {
		this.context = context;
		initView(headerView);
	}
	
	private void initView(View headerView) {
		this.headerView = headerView;
	}
	
	private void initView(int headerRes) {
		// The layout is inflated with no parent, so headerView still has to be added to a layout
		// before it appears.
		headerView = LayoutInflater.from(context).inflate(headerRes, null);
	}
	
	@Override
	public void setPresenter(IHeader presenter) {
		this.presenter = presenter;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void show(String title) {
		try {
			TextView titleCtl = (TextView) headerView.findViewById(R.id.tv_myactivity_title);
			titleCtl.setText(title);
		} catch (Exception e) {
			Log.e(TAG, "show title error:" + e.toString());
		}
	}

}
