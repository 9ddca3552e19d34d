/*
 * Shows the signed-in account's profile and lets the user replace the avatar. init registers two
 * listeners on the YdCustomerAccount singleton and caches its account info, then initView picks a
 * layout by role and requests fresh personal data behind a progress overlay. When the PersonData
 * result succeeds, the shared views, the edit controls and the role-specific fields are filled
 * from the cached accountInfo. The edit button toggles between edit and save. The avatar is taken
 * from the camera or the gallery, cropped, held in avatarContainer and sent with
 * modifyPersonalInfo on save, and the ModPersonalInfo listener then restores the edit label.
 */
package com.garrerix.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.meldavel.common.CustomBitmap;
import com.meldavel.common.SystemUtils;
import com.meldavel.ui.CircleImageView;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.garrerix.R;
import com.garrerix.base.city.CityManager;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.model.City;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;
import com.zxing.encode.QRCodeEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PersonalDataActivity extends BaseActivity {
    /**
     * Both listeners are kept in fields so onDestroy can remove the same instances that init
     * added.
     */
    private IYdCustomerAccount.IYdCustomerListener modListener;
    private IYdCustomerAccount.IYdCustomerListener personDataListener;
    private static final int REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void finish() {
        super.finish();
        // The custom exit animation plays whenever the screen closes, including by the back key,
        // which is routed here.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // 删除监听
        YdCustomerAccount.getInstance().removeYdCustomerListener(modListener);
        YdCustomerAccount.getInstance().removeYdCustomerListener(personDataListener);
        super.onDestroy();
    }

    private void init() {
//个人信息获取
        personDataListener = new IYdCustomerAccount.IYdCustomerListener() {
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.PersonData;
            }

            public void onDataReceived(boolean success, int error, String errorMsg) {
                if (success) {
                    // Views are bound only after a successful fetch. The edit controls are wired
                    // only on this path, inside initCommonView, so nothing is editable until data
                    // has loaded.
                    initCommonView();
                    initData();
                }

            }
        };
        YdCustomerAccount.getInstance().addYdCustomerListener(personDataListener);
        //---------------修改个人信息--------------------------------------------------------
        modListener = new IYdCustomerAccount.IYdCustomerListener() {
            public IYdCustomerAccount.ListenerType getType() {
                return IYdCustomerAccount.ListenerType.ModPersonalInfo;
            }

            public void onDataReceived(boolean success, int error, String errorMsg) {
                if (success) {
                    // Either outcome of a save returns the button to its edit label.
                    mTvTextBtnEdit.setText(R.string.mod_personal_info_edit);
                } else {
                    mTvTextBtnEdit.setText(R.string.mod_personal_info_edit);
                }
            }
        };
        YdCustomerAccount.getInstance().addYdCustomerListener(modListener);
        // Cached before the fetch, and read by initCommonView and the role-specific data methods
        // once the PersonData callback fires.
        accountInfo = YdCustomerAccount.getInstance().getAccountInfo();
        initView();
    }

    private void initView() {
        // A Messenger whose showRole is Merchant gets the merchant layout. Merchant and
        // ServiceProvider get their own layouts, and any other role gets the messenger layout.
        // initData repeats the same branching so that the view ids it looks up exist in the chosen
        // layout.
        int userType = YdCustomerAccount.getInstance().getRole().getType();
        int showRole = YdCustomerAccount.getInstance().getAccountInfo().getShowRole();
        if (userType == RoleType.Messenger.getCode()) {
            if (showRole == RoleType.Merchant.getCode())
                setContentView(R.layout.merchant_data, R.layout.title_personal_data, getString(R.string.merchant_data));
            else
                setContentView(R.layout.messager_data, R.layout.title_personal_data, getString(R.string.messager_data));
        } else if (userType == RoleType.Merchant.getCode()) {
            setContentView(R.layout.merchant_data, R.layout.title_personal_data, getString(R.string.merchant_data));
        } else if (userType == RoleType.ServiceProvider.getCode()) {
            setContentView(R.layout.service_provider_data, R.layout.title_personal_data, getString(R.string.service_provider_data));
        } else {
            setContentView(R.layout.messager_data, R.layout.title_personal_data, getString(R.string.messager_data));
        }
        // The result comes back through personDataListener, which fills the views.
        YdCustomerAccount.getInstance().personalData();
        SVProgressHUD.show(this);
    }

    private void initOnclickListener() {
        //-----编辑区域------------------
        mIcon_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This popup is created without an anchor view.
                final DialogPop dialog = new DialogPop(PersonalDataActivity.this, null);
                dialog.show();
                String[] menus = getResources().getStringArray(R.array.picture_choice);
                ArrayList<String> res = new ArrayList<>(Arrays.asList(menus));
                dialog.setDate(res);
                dialog.setOnItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Position 0 is the camera and position 1 is the gallery. Any other
                        // position only closes the popup.
                        switch (position) {
                            case 0:
//拍照
                                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PersonalDataActivity.this,
                                        new String[]{"android.permission.CAMERA"}, new PermissionsResultAction() {
                                            @Override
                                            public void onGranted() {
                                                SystemUtils.choseHeadImageFromCameraCapture(PersonalDataActivity.this);
                                            }

                                            @Override
                                            public void onDenied(String permission) {
                                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
                                                startActivity(intent);
                                                ToastUtils.show(PersonalDataActivity.this, getString(R.string.open_permision));
                                            }
                                        });
                                break;
                            case 1:
//本地图片
                                SystemUtils.choseHeadImageFromGallery(PersonalDataActivity.this);
                                break;
                        }
                        // Dismissed right after the action starts, whatever the permission
                        // callback does later.
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickCancle() {
                        dialog.dismiss();
                    }
                });
            }
        });
        //-----编辑按钮-----
        mTvTextBtnEdit.setVisibility(View.VISIBLE);
        mTvTextBtnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The selected state tracks edit mode. Entering it shows the avatar edit icon and
                // the save label, and leaving it hides the icon and submits.
                boolean isSelected = !mTvTextBtnEdit.isSelected();
                mTvTextBtnEdit.setSelected(isSelected);
                mIcon_edt.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                //变为保存
                if (isSelected) {
                    mTvTextBtnEdit.setText(R.string.mod_personal_info_save);
                } else {
                    // Sends whatever avatarContainer holds, which is still null if no crop has
                    // completed.
                    updateInfo();
                }
            }
        });
    }

    private YdCustomerAccountInfo accountInfo;

    /**
     * Fills the views shared by every layout (own UID, the referee's UID, name and phone, and the
     * avatar), then looks up the edit controls and attaches their listeners.
     */
    private void initCommonView() {
        TextView tvRefereeName = (TextView) findViewById(R.id.referee_realname);
        TextView tvUID = (TextView) findViewById(R.id.tv_uid);
        TextView tvRefereeId = (TextView) findViewById(R.id.tv_referee_id);
        TextView tvRefereePhone = (TextView) findViewById(R.id.tv_referee_phone);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        String avatar = accountInfo.getAvatar();
        String inviterUid = accountInfo.getInviterUid();
        String uid = accountInfo.getUID();
        String inviterName = accountInfo.getInviterName();
        String refereePhone = accountInfo.getInviterCellPhone();
        setText(tvRefereeId, inviterUid);
        setText(tvUID, uid);
        setText(tvRefereeName, inviterName);
        setText(tvRefereePhone, refereePhone);
        // Glide loads the avatar URL into the circular view only when one is set, and otherwise
        // the layout's default image stays.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).into(ivHead);
        }
        mIcon_edt = (ImageButton) findViewById(R.id.ibBtn_icon_edt);
        mTvTextBtnEdit = (TextView) findViewById(R.id.tvBtn_titlesimple_tvEdit);
        mTvTextBtnEdit.setText(R.string.mod_personal_info_edit);
        initOnclickListener();
    }

    //服务提供商数据初始化
    private void initServiceProviderData() {
        // These ids exist in the service-provider layout, and setText skips any view or value that
        // is missing.
        TextView tvRealname = (TextView) findViewById(R.id.realname);
        TextView tvClassify = (TextView) findViewById(R.id.tv_classify);
        TextView tvCategory = (TextView) findViewById(R.id.tv_category);

        setText(tvRealname, accountInfo.getRealName());
        setText(tvClassify, accountInfo.getEntityTypeName());
        setText(tvCategory, accountInfo.getAgentType());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        int userType = YdCustomerAccount.getInstance().getRole().getType();
        int showRole = YdCustomerAccount.getInstance().getAccountInfo().getShowRole();
        if (userType == RoleType.Messenger.getCode()) {
            if (showRole == RoleType.Merchant.getCode())
                initMerchantData();
            else
                initMeressageData();
        } else if (userType == RoleType.Merchant.getCode()) {
            initMerchantData();
        } else if (userType == RoleType.ServiceProvider.getCode()) {
            initServiceProviderData();
        } else {
            initMeressageData();
        }

    }

    /**
     * 商家数据
     */
    private void initMerchantData() {
        // The ids are resolved in the merchant layout, which initView chose by the same role
        // rules.
        TextView tvFunctionary = (TextView) findViewById(R.id.tv_functionary);
        TextView tvMerchantArea = (TextView) findViewById(R.id.tv_merchant_area);
        TextView tvIndustry = (TextView) findViewById(R.id.tv_industry);
        TextView tvScale = (TextView) findViewById(R.id.tv_scale);
        TextView tvShopName = (TextView) findViewById(R.id.tv_shop_name);

        String companyName = accountInfo.getCompanyName();
        String companySize = accountInfo.getCompanySize();
        String industryType = accountInfo.getIndustryType();
        String principal = accountInfo.getPrincipal();
        String merchantArea = accountInfo.getMerchantAddress();

        setText(tvShopName, companyName);
        setText(tvScale, companySize);
        setText(tvIndustry, industryType);
        setText(tvFunctionary, principal);
        setText(tvMerchantArea, merchantArea);
    }

    /**
     * 创建条形码
     */
    private void createBarcode(final ImageView ivStripecode, final String mes) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int width = SystemUtils.dip2px(160.0F);
                int height = SystemUtils.dip2px(50.0F);
                final Bitmap barcode = QRCodeEncoder.creatBarcode(PersonalDataActivity.this, mes, width, height);
                if (barcode != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivStripecode.setImageBitmap(barcode);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 个人数据
     */
    private void initMeressageData() {
        // Shows the ID number and real name, plus the region name found through the stored city
        // id.
        TextView tvRealName = (TextView) findViewById(R.id.personal_tv_fullname);
        TextView tvAera = (TextView) findViewById(R.id.personal_tv_area);
        TextView tvIdCard = (TextView) findViewById(R.id.person_tv_id_card);
        final ImageView ivZxingCode = (ImageView) findViewById(R.id.iv_zxing_code);
        final ImageView ivStripeCode = (ImageView) findViewById(R.id.iv_stripe_code);

        String idCard = accountInfo.getIdCard();
        String realName = accountInfo.getRealName();

        setText(tvIdCard, idCard);
        setText(tvRealName, realName);

        // If CityManager finds no city for the id, the area field keeps its layout text.
        City city = CityManager.getInstance().findCityById(accountInfo.getCityId());
        if (city != null) {
            setText(tvAera, city.getName());
        }
    }

    //-----------------更新用户信息----------------------
    private CustomBitmap avatarContainer;

    private void updateInfo() {
        // The overlay appears before the request, and the ModPersonalInfo listener receives the
        // outcome.
        SVProgressHUD.show(this);
        YdCustomerAccount.getInstance().modifyPersonalInfo(avatarContainer);
    }

//----------------------图片的选取与裁剪------------------------------------------------

    private CircleImageView ivHead;
    private TextView mTvTextBtnEdit;
    private ImageButton mIcon_edt;

    /**
     * 设置布局
     *
     * @param layoutResID
     */
    private void setContentView(int layoutResID, int title, String titleText) {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, layoutResID, title, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        TextView titles = (TextView) titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        titles.setText(titleText);
    }

    /**
     * The avatar steps chain through request codes. Camera (8) and gallery (4) results are passed
     * to cropRawPhoto, and the crop result (12) is loaded into avatarContainer and previewed in
     * ivHead. A cancelled result at any step stops the chain.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 用户没有进行有效的设置操作，返回
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 12://裁剪后返回
                Bitmap bitmap;
                if (intent != null) {
                    // avatarContainer is replaced before the bitmap check, so a crop that yields
                    // no bitmap still replaces the held container, while the previous preview
                    // stays.
                    avatarContainer = SystemUtils.getImage(intent, this);
                    bitmap = avatarContainer.getBitmap();
                    if (bitmap != null) {
                        ivHead.setImageBitmap(bitmap);
                    } else {
                        return;
                    }

                }
                break;
            case 4: //调用图库后返回
                Uri data = intent.getData();
                SystemUtils.cropRawPhoto(data, this);
                break;
            case 8: //调用相机后返回
                String fileRoot = SystemUtils.getFileRoot(this);
                // The capture is read back from head_image.jpg in the app's file root, so the
                // camera step must have written to that same name.
                File file = new File(fileRoot, "head_image.jpg");
//                1.拍照到指定文件  2.拍完照，用户确认使用
                SystemUtils.cropRawPhoto(Uri.fromFile(file), this);

                break;
        }
        // Reached for every code except a crop that yields no bitmap, including codes not handled
        // above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

//--------针对各个字段数据的初始化---------------------------------------------------------------

    private void setText(TextView tv, String mes) {
        if (!TextUtils.isEmpty(mes) && tv != null) {
            tv.setText(mes);
        }

    }
}
