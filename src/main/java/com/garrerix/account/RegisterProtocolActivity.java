/*
 * Shows the member service agreement screen. It builds a simple title bar with a back button, sets
 * the agreement title, and loads the bundled regprotocol.html page into the layout's WebView.
 */
package com.garrerix.account;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.HtmlUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;

/**
 * 会员服务协议
 */
public class RegisterProtocolActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_webview, R.layout.title_simple, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        TextView title = (TextView) titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        title.setText(R.string.regist_protocol);
        // The WebView is looked up after the adapter is given activity_webview as the content
        // layout.
        WebView loadContent = (WebView) findViewById(R.id.wvContent);
        //加载本地网页
        HtmlUtils.showLocalHtml(loadContent, null, "regprotocol.html");

    }

}
