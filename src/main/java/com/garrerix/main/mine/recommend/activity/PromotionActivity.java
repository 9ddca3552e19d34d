/*
 * Shows the user's promotion QR code and shares a register link through the Umeng share SDK. Setup
 * runs initTitle, which first calls initNormal and then initView to find the views. initTitle then
 * builds the link from the base server address, the user-type word for the account's role and the
 * user's id. It also loads the QR image from the path QrcodeHelper gives for the account UID.
 * Long-pressing the QR code opens a share dialog that sends the link to WEIXIN or WEIXIN_CIRCLE.
 * Every share outcome shows a toast and closes the page.
 */
package com.garrerix.main.mine.recommend.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.common.ActivityManager;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.QrcodeHelper;
import com.garrerix.common.YdConstants;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.ShareDialog;
import com.garrerix.main.mine.recommend.PromotionManager;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.YdCustomerAccountInfo;

public class PromotionActivity extends BaseActivity {
    private Button mMinerecomend;
    private ImageView zxing;
    /**
     * Register link built in initTitle and shared by the dialog's WEIXIN and WEIXIN_CIRCLE
     * choices.
     */
    private String url;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_recommend);
        init();
    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation is set inside finish, so every way of closing the page plays it.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Calling finish here routes the back key through the overridden finish and its animation.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the share screen's answer goes on to the share SDK, which reports it to umShareListener
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().onActivityExit(PromotionActivity.this);
    }

    private void init() {
        // initTitle runs initNormal (and so initView) before setting the bitmap, so zxing is
        // already found when the image is loaded.
        initTitle();
    }

    private void initTitle() {
        initNormal();
        final YdCustomerAccountInfo accountInfo = YdCustomerAccount.getInstance().getAccountInfo();
        final long userId = accountInfo.getUserId();
        int userType = YdCustomerAccount.getInstance().getRole().getType();

        // For userType 2 and userId 42 this gives the base address followed by
        // "/register?type=merchant&recommend=42".
        url = YdConstants.getBaseServerUrl()+ "/register?type="+PromotionManager.getInstance().getUserTypeStr(userType)+"&recommend="+userId;
       String promotionQrcodePath = QrcodeHelper.getInstance().getPromotionQrcodePath(YdCustomerAccount.getInstance().getAccountInfo().getUID());
        // If the file cannot be decoded, decodeFile returns null and the image view shows no
        // picture.
        zxing.setImageBitmap(BitmapFactory.decodeFile(promotionQrcodePath));

    }

    private void initServiceProvider() {
        // Builds the page from the service-provider layout with a custom title bar whose
        // right-hand menu opens the recommend records screen.
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.mine_recommend_service_provider, R.layout.title_with_text_menu, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        TextView title = (TextView) titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        TextView menu = (TextView) titleAdapter.getTitleView().findViewById(R.id.tvMenu);
        menu.setText(getString(R.string.recommendRecords));
        zxing = (ImageView) findViewById(R.id.zxing);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PromotionActivity.this, RecommendRecordsActivity.class));
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        title.setText(R.string.zxing_merchant_title);
        zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initNormal() {
        /**
         * 沉浸式状态栏
         * Make a page hold up the status bar.
         * 让页面顶到状态栏
         */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            View titleview = findViewById(R.id.promotion_title);
            // These params replace the title's layout params, so only full width, wrapped height
            // and the status-bar top margin apply.
            LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = UIUtils.getStateBarHeight();
            params.topMargin = height;
            titleview.setLayoutParams(params);
        }
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_myactivity_back);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_myactivity_title);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(R.string.mine_func_recommend);
        initView();
    }

    private void initView() {
        zxing = (ImageView) findViewById(R.id.zxing);
        mMinerecomend = (Button) findViewById(R.id.btn_minerecomend);
        // Returning false reports the long press as not handled once the dialog is shown.
        zxing.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show();
                return false;
            }
        });
        mMinerecomend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PromotionActivity.this, RecommendRecordsActivity.class));
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });

    }

    /**
     * Each share result, error or cancel shows a toast starting with the platform name and then
     * closes this page; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            ToastUtils.show(PromotionActivity.this, platform + getString(R.string.share_succuss));
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(PromotionActivity.this, platform + getString(R.string.share_error));
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(PromotionActivity.this, platform + getString(R.string.share_cancal));
            finish();
        }
    };

    public void show() {
        // A page that is closing gets no dialog.
        if(isFinishing()){
            return ;
        }
        final ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show();
        shareDialog.setOnItemSelectListener(new DialogItemClickListener() {
            @Override
            public void onClick(int position) {
                // Item 0 shares to WEIXIN and item 1 to WEIXIN_CIRCLE; any other index leaves the
                // dialog open.
                switch (position) {
                    case 0:
                        showText(url, SHARE_MEDIA.WEIXIN);
                        shareDialog.dismiss();
                        break;
                    case 1:
                        showText(url, SHARE_MEDIA.WEIXIN_CIRCLE);
                        shareDialog.dismiss();
                        break;
                    default:
                        break;

                }

            }

            @Override
            public void onClickCancle() {
                shareDialog.dismiss();
            }

        });
    }



    /**
     * msg is used as the web link; the title and description are the same string, and results go
     * to umShareListener.
     */
    public void showText(String msg, SHARE_MEDIA shareMedia) {
        if(isFinishing()){
            return;
        }
        UMWeb web = new UMWeb(msg);
        web.setDescription(getString(R.string.recommend_share_title));
        web.setTitle(getString(R.string.recommend_share_title));
        new ShareAction(this).setPlatform(shareMedia).setCallback(umShareListener)
                .withMedia(web).share();
    }

}
