/*
 * Shows a titled screen whose web view loads a local HTML page. onCreate calls init, which only
 * calls initView, and back presses go through finish so that the custom closing animation is
 * applied.
 */
package com.garrerix.account;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.HtmlUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;

public class AboutInfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so these two animations replace the default transition as
		// this activity closes.
		overridePendingTransition(R.anim.in_after, R.anim.out_after);
	}

	@Override
	public void onBackPressed() {
		// Back is routed through finish() rather than the default handling, so the animation
		// override above also applies to back presses.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		initView();
	}

	private void initView() {
		// ///标题
		CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this,
				R.layout.activity_webview, R.layout.title_simple, R.id.title);
		titleAdapter.enableBack(null, R.id.iv_myactivity_back);
		// ///标题内容
		TextView title = (TextView) titleAdapter.getTitleView().findViewById(
				R.id.tv_myactivity_title);
		title.setText(R.string.about);

		WebView wv = (WebView) findViewById(R.id.wvContent);
		HtmlUtils.showLocalHtml(wv, "about", "ydkj.html");
	}

}
