/*
 * Shows the user rules screen: a custom title bar with a back button over a WebView that loads the
 * bundled user_rules.html page. Back presses go through finish, so leaving the screen always plays
 * the same exit transition.
 */
package com.garrerix.main.rule;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.HtmlUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;

public class UserRuleActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        //启用自定义标题栏
        CustomTitleAdapter adapter = new CustomTitleAdapter(this, R.layout.activity_user_rule, R.layout.title_simple, R.id.title);
        adapter.enableBack(null, R.id.iv_myactivity_back);

        TextView tvTitle = (TextView) adapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        tvTitle.setText(R.string.user_rule);

        WebView wvContent = (WebView) findViewById(R.id.wvContent);
        HtmlUtils.showLocalHtml(wvContent, null, "user_rules.html");
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the closing animation applies to this exit.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the default back handling, so the overridden transition
        // runs.
        finish();
    }
}
