/*
 * Shows the app version screen. It displays the installed version name, opens a QR code dialog
 * when the layout area is tapped, starts a manual upgrade check, and offers sharing from the title
 * bar. Sharing flows from show to a ShareDialog choice to showText, which wraps the APK download
 * path in a web link and hands it to the Umeng ShareAction. umShareListener then toasts the
 * outcome and closes the activity. onActivityResult forwards results to UMShareAPI so the share
 * SDK can finish its flow.
 */
package com.garrerix.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldavel.common.SystemUtils;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.StringUtils;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.QrcodeHelper;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.ShareDialog;
import com.garrerix.customview.view.VersionZxingDialog;
import com.garrerix.update.AutoUpdate;

/*
  版本信息
 */
public class VersionInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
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
        // The title_version_share title layout is used because it carries the iv_share button
        // looked up below.
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_version_info, R.layout.title_version_share, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        View titleView = titleAdapter.getTitleView();
        TextView title = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        title.setText(R.string.version_message);

        View shareView = titleView.findViewById(R.id.iv_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });

        TextView tvVersion = (TextView) findViewById(R.id.version_code);
        Button checkBtn = (Button) findViewById(R.id.btn_check);
        // The app version is converted to a string and formatted into the version_name resource.
        tvVersion.setText(getString(R.string.version_name, StringUtils.convertToString(SystemUtils.getAppVersion(this))));

        findViewById(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionZxingDialog dialog = new VersionZxingDialog(VersionInfoActivity.this);
                dialog.show();
            }
        });
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bugly's Beta toast texts are static, so setting them right before the manual
                // check makes this and any later check show these messages.
                Beta.strToastCheckingUpgrade = "正在检查，请稍候...";
                Beta.strToastYourAreTheLatestVersion = "你已经是最新版了";
                AutoUpdate.getInstance().startHandUpdate();
            }
        });
    }

    /**
     * 分享应用下载地址（微信好友 / 朋友圈）
     */
    public void show() {
        // The dialog is only built while the activity is not finishing, so none is attached to a
        // closing window.
        if (!isFinishing()) {
            final ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show();
            shareDialog.setOnItemSelectListener(new DialogItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Position 0 maps to WeChat friends and 1 to WeChat Moments. Any other
                    // position leaves shareMedia null, and it is passed on unchanged.
                    SHARE_MEDIA shareMedia = null;
                    switch (position) {
                        case 0:
                            shareMedia = SHARE_MEDIA.WEIXIN;
                            break;
                        case 1:
                            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                            break;
                    }
                    // The shared link is the APK download path from QrcodeHelper, and the dialog
                    // is dismissed once the share has been started.
                    showText(QrcodeHelper.getInstance().getApkDownloadPath(), shareMedia);
                    shareDialog.dismiss();
                }

                @Override
                public void onClickCancle() {

                    shareDialog.dismiss();
                }
            });
        }
    }

    /**
     * Success, error and cancel each show their own toast and then finish the activity, so any
     * share outcome leaves the version screen. onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(VersionInfoActivity.this, getString(R.string.share_succuss));
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(VersionInfoActivity.this, getString(R.string.share_error));
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(VersionInfoActivity.this, getString(R.string.share_cancal));
            finish();
        }
    };

    public void showText(String msg, SHARE_MEDIA shareMedia) {
        if (!isFinishing()) {
            // The link is wrapped in a UMWeb whose title and description are both
            // version_share_title.
            UMWeb web = new UMWeb(msg);
            web.setDescription(getString(R.string.version_share_title));
            web.setTitle(getString(R.string.version_share_title));
            new ShareAction(this).setPlatform(shareMedia)
                    .setCallback(umShareListener).withMedia(web)
                    .share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed back to the share SDK so flows that return through an activity result
        // can complete and reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
