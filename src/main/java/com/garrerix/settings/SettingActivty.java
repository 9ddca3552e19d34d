/*
 * Drives the account settings screen: on creation it registers three account listeners with the
 * shared YdCustomerAccount, requests personal data and shows a progress indicator, then fills the
 * ID, name and avatar views when the data reply arrives. Tapping the avatar opens a picture-source
 * dialog whose choice starts a camera or gallery flow. The results come back through
 * onActivityResult, which crops the picture and then uploads the chosen bitmap as a personal-info
 * change. Other rows open account screens, and the exit button asks for confirmation before
 * logging out, after which the logout listener closes every tracked activity and opens the login
 * screen. The listeners are removed in both finish and onDestroy.
 */
package com.garrerix.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.meldavel.common.ActivityManager;
import com.meldavel.common.CustomBitmap;
import com.meldavel.common.SystemUtils;
import com.meldavel.ui.CircleImageView;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.garrerix.R;
import com.garrerix.account.AboutInfoActivity;
import com.garrerix.account.ForgetSecondPwdActivity;
import com.garrerix.account.ModifyLoginPwdActivity;
import com.garrerix.account.ModifySecondPwdActivity;
import com.garrerix.account.UnbindPhoneActivity;
import com.garrerix.account.VersionInfoActivity;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.loginReg.LoginActivity;
import com.garrerix.main.MainActivity;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置界面
 */

public class SettingActivty extends BaseActivity {
    /**
     * Listener for the logout result; it is kept in a field so finish and onDestroy can remove the
     * same instance that init added.
     */
    private IYdCustomerAccount.IYdCustomerListener logoutListener;
    /**
     * Shows a success toast when a personal-info change succeeds, such as the avatar upload
     * started from onActivityResult; a failure shows nothing.
     */
    private IYdCustomerAccount.IYdCustomerListener modListener;
    /**
     * Receives the answer to the personalData() request made at the end of init and refreshes the
     * header views.
     */
    private IYdCustomerAccount.IYdCustomerListener personDataListener;

    private TextView userId;
    private TextView tv_realname;
    private CircleImageView head;
    /**
     * Set to false only when the user confirms logout, so finish and onDestroy skip the back
     * transition in that case; otherwise it stays true.
     */
    private boolean needFinishAnimation = true;

    /**
     * Holds the picture read from the crop result; the same object whose bitmap is shown is then
     * passed to modifyPersonalInfo.
     */
    private CustomBitmap avatarContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the shared ActivityManager so finishAll on logout also
        // closes it; onDestroy undoes this with onActivityExit.
        ActivityManager.getInstance().onActivityEnter(this);
        init();

    }

    /**
     * The listeners are added before personalData() is called, so personDataListener is already
     * registered when the reply is delivered; initView runs before that request so updateDate has
     * views to fill.
     */
    private void init(){

        modListener = new IYdCustomerAccount.IYdCustomerListener() {
            @Override
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.ModPersonalInfo;
            }

            @Override
            public void onDataReceived(boolean isSuccess, int errorCode, String description) {
                if (isSuccess) {
                    ToastUtils.show(SettingActivty.this, getString(R.string.modify_success));
                }
            }
        };

        YdCustomerAccount.getInstance().addYdCustomerListener(modListener);
        personDataListener = new IYdCustomerAccount.IYdCustomerListener() {
            @Override
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.PersonData;
            }

            @Override
            public void onDataReceived(boolean isSuccess, int errorCode, String description) {
                // Both outcomes refresh the ID and name from the cached account info; only a
                // successful reply also loads the avatar, because updateDate loads the image only
                // when passed true.
                if (isSuccess) {
                    updateDate(true);
                }else {
                    updateDate(false);
                }
            }
        };

        YdCustomerAccount.getInstance().addYdCustomerListener(personDataListener);

        logoutListener = new IYdCustomerAccount.IYdCustomerListener() {
            @Override
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.Logout;
            }

            @Override
            public void onDataReceived(boolean isSuccess, int errorCode, String description) {
                List<Class> activityList = new ArrayList<Class>();
                activityList.add(MainActivity.class);
                // Runs whatever isSuccess says: every activity tracked by ActivityManager is
                // finished, this one included, and then the login screen is started from this
                // activity's context.
                ActivityManager.getInstance().finishAll();
                Intent intent = new Intent(SettingActivty.this, LoginActivity.class);
                SettingActivty.this.startActivity(intent);
            }
        };
        initView();
        YdCustomerAccount.getInstance().addYdCustomerListener(logoutListener);
        YdCustomerAccount.getInstance().personalData();
        SVProgressHUD.show(this);
    }

    private void initView() {
        initTitle();
        Button exit = (Button) findViewById(R.id.btn_exit_account);
        userId = (TextView) findViewById(R.id.tv_id);
        tv_realname = (TextView) findViewById(R.id.realname);
        head = (CircleImageView) findViewById(R.id.iv_head);
        LinearLayout llLoginPwd = (LinearLayout) findViewById(R.id.ll_modify_login_pwd);
        LinearLayout llModifySecond = (LinearLayout) findViewById(R.id.ll_modify_second_pwd);
        LinearLayout llForget = (LinearLayout) findViewById(R.id.ll_forget_pwd);
        LinearLayout llBindPhone = (LinearLayout) findViewById(R.id.ll_bind_phone);
        LinearLayout llVersion = (LinearLayout) findViewById(R.id.ll_version_message);
        LinearLayout llAbout = (LinearLayout) findViewById(R.id.ll_about);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a choice dialog filled with the picture_choice entries; index 0 takes the
                // camera path, index 1 the gallery, and any other index only closes the dialog.
                final DialogPop dialog = new DialogPop(SettingActivty.this,null);
                dialog.show();
                String[] mLvs = getResources().getStringArray(R.array.picture_choice);
                ArrayList<String> mLvData = new ArrayList<> (Arrays.asList(mLvs));
                dialog.setDate(mLvData);
                dialog.setOnItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onClick(int i) {
                        switch (i) {
                            case 0:
                                // The camera opens only after the CAMERA permission is granted; on
                                // denial the app-details settings page for this package is opened,
                                // with a toast asking the user to enable the permission.
                                PermissionsManager.getInstance()
                                        .requestPermissionsIfNecessaryForResult(SettingActivty.this,
                                                new String[] {
                                                        "android.permission.CAMERA" },
                                                new PermissionsResultAction() {
                                                    @Override
                                                    public void onGranted() {
                                                        SystemUtils.choseHeadImageFromCameraCapture(SettingActivty.this);
                                                    }

                                                    @Override
                                                    public void onDenied(String permission) {
                                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                                        startActivity(intent);
                                                        ToastUtils.show(SettingActivty.this, getString(R.string.open_permision));
                                                    }
                                                });

                                break;
                            case 1:
                                SystemUtils.choseHeadImageFromGallery(SettingActivty.this);
                                break;
                        }
                        // The dialog closes as soon as the choice is dispatched; the permission
                        // result can arrive later and opens its own screen.
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickCancle() {
                        dialog.dismiss();
                    }
                });
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog gets -1 for three style arguments and the settingBtn color
                // for one button; only a confirm answer logs out, and cancel leaves the screen as
                // it is.
                GlobalDialogHelper.show(SettingActivty.this, getString(R.string.WarmTips), getResources().getString(R.string.exit_account_tip),
                        getResources().getString(R.string.cancel), getResources().getString(R.string.exit),
                        -1, -1, -1, ContextCompat.getColor(SettingActivty.this, R.color.settingBtn), new GlobalDialog.OnClickListenerDog() {
                            @Override
                            public void click(boolean confirm) {
                                if (confirm) {
                                    // Cleared before logout so this screen, closed later by
                                    // finishAll, does not play the back animation.
                                    needFinishAnimation = false;
                                    logoutAccount();
                                }
                            }
                        });
            }
        });
        llLoginPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivty.this, ModifyLoginPwdActivity.class);
                startActivity(intent);
                // Each row opens its screen with the in_pre/out_pre forward transition, the
                // counterpart of the in_after/out_after pair used when this screen closes.
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        llModifySecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivty.this, ModifySecondPwdActivity.class);
                intent.putExtra("toast", getString(R.string.no_secondpsw_error));
                startActivity(intent);
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        llForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivty.this, ForgetSecondPwdActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        llBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivty.this, UnbindPhoneActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        llVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivty.this, VersionInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivty.this, AboutInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
    }

    /**
     * Picks the display name by role: a Merchant shows the company name, a ServiceProvider the
     * real name, and a Messenger the company name when its showRole equals the Merchant code, or
     * else the real name. Any other role leaves name null, so the name view keeps its text. An
     * empty UID or name also leaves its view unchanged, and the avatar is loaded only when
     * isNetWork is true.
     */
    private void updateDate(boolean isNetWork) {
        YdCustomerAccountInfo accountInfo = YdCustomerAccount.getInstance().getAccountInfo();
        YdCustomerAccount  account = YdCustomerAccount.getInstance();
        String name = null;
        int userType = account.getRole().getType();
        if(userType == RoleType.Merchant.getCode()){
            name = account.getAccountInfo().getCompanyName();
        }else if(userType == RoleType.ServiceProvider.getCode()){
            name = accountInfo.getRealName();
        }else if (userType == RoleType.Messenger.getCode()){
            int showRole = YdCustomerAccount.getInstance().getAccountInfo().getShowRole();
            if(showRole == RoleType.Merchant.getCode()){
                name = account.getAccountInfo().getCompanyName();
            }else {
                name = account.getAccountInfo().getRealName();
            }
        }
        String uid = accountInfo.getUID();
        if (!TextUtils.isEmpty(uid)&& userId != null) {
            userId.setText(uid);
        }
        if (!TextUtils.isEmpty(name)&&tv_realname!=null) {
            tv_realname.setText(name);
        }
        if (isNetWork){
            String avatar = accountInfo.getAvatar();
            if (!TextUtils.isEmpty(avatar)&& head != null) {
                // Glide loads the avatar URL with the application context rather than this
                // activity, and shows login_head if loading fails.
                Glide.with(SystemUtils.getAppContext()).load(avatar).error(R.drawable.login_head).into(head);
            }
        }

    }
    @Override
    public void finish() {
        // The listeners are removed here as well as in onDestroy, so this screen is unregistered
        // as soon as it starts closing. The transition is overridden after super.finish so that it
        // applies to this close.
        super.finish();
        YdCustomerAccount.getInstance().removeYdCustomerListener(logoutListener);
        YdCustomerAccount.getInstance().removeYdCustomerListener(modListener);
        YdCustomerAccount.getInstance().removeYdCustomerListener(personDataListener);
        if (needFinishAnimation) {
            overridePendingTransition(R.anim.in_after, R.anim.out_after);
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so that the listener removal and the in_after/out_after
        // animation there also apply.
        finish();
    }

    private void logoutApplication() {
        ActivityManager.getInstance().finishAll();
    }

    private void logoutAccount() {
        // Only asks the account to log out; the screen change happens later, in logoutListener,
        // when the result is delivered.
        YdCustomerAccount.getInstance().logout();
    }

    private void initTitle() {
        // Builds the title bar from title_simple into the R.id.title container of
        // activity_setting, with the back control on iv_myactivity_back.
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_setting, R.layout.title_simple, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        TextView title = (TextView) titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        title.setText(getString(R.string.setting));
    }

    @Override
    protected void onDestroy() {
        YdCustomerAccount.getInstance().removeYdCustomerListener(logoutListener);
        YdCustomerAccount.getInstance().removeYdCustomerListener(modListener);
        YdCustomerAccount.getInstance().removeYdCustomerListener(personDataListener);
        // Unregisters from ActivityManager, matching the onActivityEnter call in onCreate.
        ActivityManager.getInstance().onActivityExit(this);
        if (needFinishAnimation) {
            overridePendingTransition(R.anim.in_after, R.anim.out_after);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is Activity.RESULT_CANCELED, so any cancelled result ends here,
        // skipping the super call below.
        if (resultCode==0){
            return;
        }
        switch (requestCode) {
            // The Uri carried in the result intent is handed to cropRawPhoto.
            case 4:
                SystemUtils.cropRawPhoto(data.getData(), this);
                break;
            // Crops the file head_image.jpg under SystemUtils.getFileRoot instead of reading the
            // intent, so this branch does not use data.
            case 8:
                String fileRoot = SystemUtils.getFileRoot(this);
                File tempFile = new File(fileRoot, "head_image.jpg");
                Uri path = Uri.fromFile(tempFile);
                SystemUtils.cropRawPhoto(path, this);
                break;
            // Reads the cropped picture into avatarContainer. When it has a bitmap, the view is
            // updated at once, the progress indicator is shown and the upload starts, and
            // modListener toasts on success; a null bitmap returns early.
            case 12:
                if (data != null) {
                    avatarContainer = SystemUtils.getImage(data,this);
                    Bitmap image = avatarContainer.getBitmap();
                    if (image != null) {
                        head.setImageBitmap(image);
                        SVProgressHUD.show(this);
                        YdCustomerAccount.getInstance().modifyPersonalInfo(avatarContainer);
                    } else {
                        return;
                    }
                }
                break;
        }
        // Request codes not matched above reach only this super call.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
