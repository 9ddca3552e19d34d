/*
 * Runs a profile screen fragment. onCreateView reads the current account from the
 * YdCustomerAccount singleton, then fills the avatar, name, ID, role label and two shortcut tiles
 * that change with the role. Balance figures appear only after reflash calls loadData, whose
 * success callback runs initView again with the fetched MineFortune. The eye toggle shows or hides
 * the balance views and stores that choice per user in default SharedPreferences under uid +
 * "defaultState", which onCreateView reads back. onClick picks each tile's target activity from
 * the role and opens it through showActivity.
 */
package com.garrerix.main.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meldavel.common.view.IBaseView;
import com.meldavel.net.NetData;
import com.meldavel.ui.CircleImageView;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.account.ConsumeCodeActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.main.mine.buyback.activity.BuyBackActivity;
import com.garrerix.myfunc.bean.MyBonusPointActivity;
import com.garrerix.myfunc.consumelogin.ConsumeLoginActivity;
import com.garrerix.myfunc.dailysettle.DailySettleActivity;
import com.garrerix.myfunc.love.newlove.MyLoveAvtivityV2;
import com.garrerix.myfunc.transformbean.TransformBeanActivity;
import com.garrerix.myfunc.transformbean.TransformBeanActivity1;
import com.garrerix.myfunc.turnover.MerchantTurnoverActivity;
import com.garrerix.settings.SettingActivty;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.MerchantType;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;

import jp.wasabeef.blurry.Blurry;

public class Mine_FirstFrag extends Fragment implements IBaseView, View.OnClickListener {

    /**
     * Role code, read once in onCreateView. Both initView and onClick compare it with RoleType
     * codes, so the tile labels and the tile targets come from the same value.
     */
    private int userType;
    private LinearLayout MineLoveItem;

    private LinearLayout mineCoreItem;
    private TextView tvReceivedBeans, tvMineLoveBeans;
    private LinearLayout llFurnishLoveContainer;

    private TextView tvLastEncourageDay, tvLoveLastDate;
    private LinearLayout secendContainer;
    private AppCompatImageView blurryView;


    private RelativeLayout userIconContainer;
    private ImageView ivMineIconItem3, ivMineIconItem2;
    private TextView tvMineIconItem2, tvMineIconItem3;
    private TextView tvMineUserName, tvMineUserId, tvMineUserType;
    private LinearLayout llMineIconItemContainer4, llMineIconItemContainer3, llMineIconItemContainer2, llMineIconItemContainer1, llMineEye;
    private CardView mineSettingClick;
    private TextView tvMineCoreDetail, tvMineLoveDetail, tvMineCoreTotal, tvMineLoveTotal, tvMineLoveTotal_, tvMineLoveTotal2;
    private LinearLayout tvMineCoreTotalContainer;
    private ImageView iv_login_password_icon;
    private CircleImageView userIconCircleView;
    /**
     * Account snapshot taken in onCreateView; initView reads the avatar, names and UID from it,
     * while the other methods fetch the account from the singleton again.
     */
    private YdCustomerAccountInfo accountInfo;

    /**
     * Null until reflash first runs; the loadData callbacks check it for null before they stop its
     * refresh spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Order matters: accountInfo and userType must be set and initLayout must bind the views
     * before initView, initEvent and closeOrOpenEye touch them. initView(null) draws only the
     * header and tiles. The stored flag defaults to true, so a user with no saved choice sees the
     * balances.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mine_first_frag, container, false);
        accountInfo = YdCustomerAccount.getInstance().getAccountInfo();
        userType = YdCustomerAccount.getInstance().getRole().getType();
        initLayout(view);
        initView(null);
        initEvent();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String uid = YdCustomerAccount.getInstance().getAccountInfo().getUID();
        boolean defaultState = sp.getBoolean(uid + "defaultState", true);
        closeOrOpenEye(defaultState);
        return view;
    }

    /**
     * Every listener is this fragment, so onClick tells the views apart by id.
     */
    private void initEvent() {
        userIconContainer.setOnClickListener(this);
        llMineIconItemContainer4.setOnClickListener(this);
        llMineIconItemContainer3.setOnClickListener(this);
        llMineIconItemContainer2.setOnClickListener(this);
        llMineIconItemContainer1.setOnClickListener(this);
        tvMineCoreDetail.setOnClickListener(this);
        tvMineLoveDetail.setOnClickListener(this);
        llMineEye.setOnClickListener(this);
        mineSettingClick.setOnClickListener(this);
    }

    /**
     * Binds every field that the later steps use; a missing id here makes initView, initEvent or
     * closeOrOpenEye fail on a null view.
     */
    private void initLayout(View view) {
        ivMineIconItem2 = (ImageView) view.findViewById(R.id.ivMineIconItem2);
        tvMineIconItem2 = (TextView) view.findViewById(R.id.tvMineIconItem2);
        ivMineIconItem3 = (ImageView) view.findViewById(R.id.ivMineIconItem3);
        tvMineIconItem3 = (TextView) view.findViewById(R.id.tvMineIconItem3);
        MineLoveItem = (LinearLayout) view.findViewById(R.id.MineLoveItem);
        mineCoreItem = (LinearLayout) view.findViewById(R.id.MineCoreItem);
        userIconCircleView = (CircleImageView) view.findViewById(R.id.UserIconCircleView);//头像
        blurryView = (AppCompatImageView) view.findViewById(R.id.BlurryView);//虚化头像



        userIconContainer = (RelativeLayout) view.findViewById(R.id.userIconContainer);
        llMineIconItemContainer4 = (LinearLayout) view.findViewById(R.id.llMineIconItemContainer4);
        llMineIconItemContainer3 = (LinearLayout) view.findViewById(R.id.llMineIconItemContainer3);
        llMineIconItemContainer2 = (LinearLayout) view.findViewById(R.id.llMineIconItemContainer2);
        llMineIconItemContainer1 = (LinearLayout) view.findViewById(R.id.llMineIconItemContainer1);
        tvMineUserName = (TextView) view.findViewById(R.id.tvMineUserName);
        tvMineUserId = (TextView) view.findViewById(R.id.tvMineUserId);
        tvMineUserType = (TextView) view.findViewById(R.id.tvMineUserType);
        mineSettingClick = (CardView) view.findViewById(R.id.mineSettingClick);
        tvMineCoreDetail = (TextView) view.findViewById(R.id.tvMineCoreDetail);
        tvMineLoveDetail = (TextView) view.findViewById(R.id.tvMineLoveDetail);
        tvMineCoreTotal = (TextView) view.findViewById(R.id.tvMineCoreTotal);
        tvMineCoreTotalContainer = (LinearLayout) view.findViewById(R.id.tvMineCoreTotalContainer);
        tvMineLoveTotal = (TextView) view.findViewById(R.id.tvMineLoveTotal);
        tvMineLoveTotal_ = (TextView) view.findViewById(R.id.tvMineLoveTotal_);
        tvMineLoveTotal2 = (TextView) view.findViewById(R.id.tvMineLoveTotal2);

        tvLastEncourageDay = (TextView) view.findViewById(R.id.tvLastEncourageDay);
        tvLoveLastDate = (TextView) view.findViewById(R.id.tvLoveLastDate);
        tvReceivedBeans = (TextView) view.findViewById(R.id.tvReceivedBeans);
        tvMineLoveBeans = (TextView) view.findViewById(R.id.tvMineLoveBeans);
        secendContainer = (LinearLayout) view.findViewById(R.id.secendContainer);
        llFurnishLoveContainer = (LinearLayout) view.findViewById(R.id.llFurnishLoveContainer);

        llMineEye = (LinearLayout) view.findViewById(R.id.llMineEye);
        iv_login_password_icon = (ImageView) view.findViewById(R.id.iv_login_password_icon);
    }

    /**
     * With mine null only the avatar, name, ID, role label and tiles are set; with a MineFortune
     * the balance texts are filled too. It runs from onCreateView and from each successful load,
     * so the avatar request starts again on every refresh. On load failure Glide's error drawable
     * is used, and this target callback is not run.
     */
    private void initView(MineFortune mine) {
        Glide.with(getActivity())
                .load(accountInfo.getAvatar())
                .asBitmap()
                .fitCenter()
                .error(R.drawable.avatar_default)
                .into(new SimpleTarget<Bitmap>(750, 750) {
                    // The same bitmap feeds both the sharp circular avatar and the blurred
                    // background behind it.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        userIconCircleView.setImageBitmap(resource);
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        int screenWidth = UIUtils.getScreenWidth();
                        // Scales the blurred header up when the screen is wider than the bitmap.
                        float ratio = (float) screenWidth / width;
                        if(ratio>1.0f) {
                            blurryView.setScaleX(ratio);
                            blurryView.setScaleY(ratio);
                        }
                        blurryView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Log.d("width", "onResourceReady: width="+width +"---height="+ height+"---screenWidth="+screenWidth);


                        // Samples the bitmap down by a factor of 3 before blurring, and does the
                        // work off the main thread before it sets blurryView.
                        Blurry.with(getActivity())
                                .sampling(3)
                                .async()
                                .from(resource)
                                .into(blurryView);
                    }
                });


        // Default tile 2 icon and label; the service provider branch keeps them, and the merchant
        // branch replaces them.
        int image2 = R.drawable.transform_new_icon;
        String string2 = getResources().getString(R.string.transform);

        String string3 = getResources().getString(R.string.consumeCode);
        String string4 = getResources().getString(R.string.role_messenger);
        int image3;
        String userName;
        String userType_;
        int showRole;
        // Three cases. Service providers get the turnover tile, only the core card and their real
        // name. Merchants get consume-login and daily-settle tiles and the company name. All other
        // roles get the transform and consume-code tiles.
        if (userType == RoleType.ServiceProvider.getCode()) {
            image3 = R.drawable.turnver_new_icon;
            string4 = getResources().getString(R.string.turnoverDetailTurnover);

            MineLoveItem.setVisibility(View.GONE);
            mineCoreItem.setVisibility(View.VISIBLE);
            userName = accountInfo.getRealName();
            userType_ = getResources().getString(R.string.role_service_provider);
        } else if (userType == RoleType.Merchant.getCode()) {
            image2 = R.drawable.consumelogin_new_icon;
            string2 = getResources().getString(R.string.comsumeLoginConmesuLogin);
            image3 = R.drawable.dayly_new_icon;
            string4 = getResources().getString(R.string.mine_daily_settle);
            // Producer merchants hide both balance cards and the eye toggle; other merchants show
            // all three. Only this branch sets llMineEye's visibility.
            boolean isProduceMerchant = YdCustomerAccount.getInstance().getAccountInfo().getMerchantType() == MerchantType.PRODUCERS_MERCHANT.getCode();
            if (isProduceMerchant) {
                MineLoveItem.setVisibility(View.GONE);
                mineCoreItem.setVisibility(View.GONE);
                llMineEye.setVisibility(View.GONE);
            } else {
                MineLoveItem.setVisibility(View.VISIBLE);
                mineCoreItem.setVisibility(View.VISIBLE);
                llMineEye.setVisibility(View.VISIBLE);
            }
            userName = accountInfo.getCompanyName();
            userType_ = getResources().getString(R.string.role_merchant);
        } else {

            // For roles other than the two above, showRole decides the name: a merchant showRole
            // shows the company name, anything else the real name.
            showRole = YdCustomerAccount.getInstance().getAccountInfo().getShowRole();
            if (showRole == RoleType.Merchant.getCode()) {
                userName = accountInfo.getCompanyName();
            } else {
                userName = accountInfo.getRealName();
            }
            image2 = R.drawable.transform_new_icon;
            string2 = getResources().getString(R.string.transform);
            image3 = R.drawable.consumecode_new_icon;
            string4 = getResources().getString(R.string.consumeCode);


            MineLoveItem.setVisibility(View.VISIBLE);
            mineCoreItem.setVisibility(View.VISIBLE);
            userType_ = getResources().getString(R.string.role_messenger);
        }


        ivMineIconItem2.setImageResource(image2);
        tvMineIconItem2.setText(StringUtils.convertToString(string2));
        ivMineIconItem3.setImageResource(image3);
        tvMineIconItem3.setText(StringUtils.convertToString(string4));
        tvMineUserName.setText(StringUtils.convertToString(userName));
        tvMineUserId.setText(StringUtils.convertToString("ID: " + accountInfo.getUID()));
        tvMineUserType.setText(StringUtils.convertToString(userType_));
        // Skipped on the first call from onCreateView, so the balance fields keep their layout
        // text until a load succeeds.
        if (mine != null) {
            tvLoveLastDate.setText(StringUtils.convertToString(mine.getLoveDailyValueDate()));
            //临床爱心 和 送给你 爱心
            tvMineLoveTotal2.setText(StringUtils.fromDouble(mine.getFurnishLoveTotal(), 0));
            tvMineLoveTotal.setText(StringUtils.fromDouble(mine.getMedicalLoveTotal(), 0));

            tvMineLoveBeans.setText(StringUtils.fromDouble(mine.getLoveDailyValue(), 2));
            // The furnish-love row shows only for a positive total; 0 or a negative value hides
            // it.
            if (mine.getFurnishLoveTotal() > 0) {
                llFurnishLoveContainer.setVisibility(View.VISIBLE);
            } else {
                llFurnishLoveContainer.setVisibility(View.GONE);
            }

            tvLastEncourageDay.setText(StringUtils.convertToString(mine.getLastEncourageDay()));
            tvMineCoreTotal.setText(StringUtils.fromDouble(mine.getBeans(), 2));

            tvReceivedBeans.setText(StringUtils.fromDouble(mine.getReceivedBeans(), 2));

        }


    }

    /**
     * IBaseView members with no effect: setPresenter ignores its argument, and setActive stores
     * nothing.
     */
    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public boolean isActive() {
        // Returns false whatever setActive was given.
        return false;
    }

    @Override
    public void setActive(boolean active) {

    }

    /**
     * The tile targets are worked out again on every click. For service providers, entityType 0
     * picks TransformBeanActivity1 for tile 2 and any other value picks TransformBeanActivity.
     * Other roles keep the defaults, TransformBeanActivity and ConsumeCodeActivity, which match
     * the labels initView set for them.
     */
    @Override
    public void onClick(View view) {
        Class MineIconItem2Clazz = TransformBeanActivity.class;
        Class MineIconItem3Clazz = ConsumeCodeActivity.class;
        //判断登录身份
        if (userType == RoleType.ServiceProvider.getCode()) {
            // Shadows the accountInfo field with a fresh read from the singleton.
            YdCustomerAccountInfo accountInfo = YdCustomerAccount.getInstance().getAccountInfo();
            int entityType = accountInfo.getEntityType();
            if (entityType == 0) {
                MineIconItem2Clazz = TransformBeanActivity1.class;
            } else {
                MineIconItem2Clazz = TransformBeanActivity.class;
            }
            MineIconItem3Clazz = MerchantTurnoverActivity.class;
        } else if (userType == RoleType.Merchant.getCode()) {
            MineIconItem2Clazz = ConsumeLoginActivity.class;
            MineIconItem3Clazz = DailySettleActivity.class;
        }


        switch (view.getId()) {
            case R.id.mineSettingClick:
                // The settings card and the avatar container both open the same settings screen.
                showActivity(SettingActivty.class, true);
                break;
            case R.id.userIconContainer:
                showActivity(SettingActivty.class, true);
                break;
            case R.id.llMineEye:
                // Selected means hidden, because closeOrOpenEye(false) selects the icon. So a
                // hidden state (true) passes true and shows the balances, and a visible state
                // (false) passes false and hides them.
                closeOrOpenEye(iv_login_password_icon.isSelected());
                break;
            case R.id.llMineIconItemContainer1://我的卖回站
                showActivity(BuyBackActivity.class, true);
                break;
            case R.id.llMineIconItemContainer3://消费凭证|营业额|每日上结
                showActivity(MineIconItem3Clazz, true);
                break;
            case R.id.llMineIconItemContainer2://消费登入|转换
                showActivity(MineIconItem2Clazz, true);
                break;
            case R.id.llMineIconItemContainer4:
                // The null class makes showActivity show a toast instead of opening a screen.
                showActivity(null, true);
                break;

            case R.id.tvMineLoveDetail://明细
                showActivity(MyLoveAvtivityV2.class, true);
                break;
            case R.id.tvMineCoreDetail://明细
                showActivity(MyBonusPointActivity.class, true);
                break;
        }
    }


    /**
     * true shows the balances with the open-eye icon, and false hides them with the closed-eye
     * icon. The flag is saved on every call, including the one from onCreateView. commit writes
     * synchronously on the calling thread.
     */
    private void closeOrOpenEye(boolean defaultState) {
        if (defaultState) {
            iv_login_password_icon.setSelected(false);
            iv_login_password_icon.setImageResource(R.drawable.eye_new_open);
            tvMineCoreTotalContainer.setVisibility(View.VISIBLE);
            tvReceivedBeans.setVisibility(View.VISIBLE);
            tvMineLoveBeans.setVisibility(View.VISIBLE);
            secendContainer.setVisibility(View.VISIBLE);
        } else {
            iv_login_password_icon.setSelected(true);
            iv_login_password_icon.setImageResource(R.drawable.eye_new_close);
            tvMineCoreTotalContainer.setVisibility(View.GONE);
            tvReceivedBeans.setVisibility(View.GONE);
            tvMineLoveBeans.setVisibility(View.GONE);
            secendContainer.setVisibility(View.GONE);
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor edit = sp.edit();
        // The key carries the UID, so each account that signs in on the device keeps its own eye
        // setting.
        String uid = YdCustomerAccount.getInstance().getAccountInfo().getUID();

        edit.putBoolean(uid + "defaultState", defaultState);
        edit.commit();

    }


    /**
     * A null class shows a toast and starts nothing.
     */
    private void showActivity(Class clazz, boolean needReturn) {

        if (clazz == null) {
            ToastUtils.show(getActivity(), "即将上线，敬请期待！");
            return;
        }

        Intent intent = new Intent(getActivity(), clazz);
        if (needReturn) {
            // The host activity starts the screen with request code 20, so the result goes to that
            // activity's onActivityResult and not to this fragment's. Every call site here passes
            // true, so this branch is the one that runs.
            getActivity().startActivityForResult(intent, 20);
            getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);

        } else {
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
        }
    }


    /**
     * Keeps the caller's refresh layout so that either callback can stop its spinner, then starts
     * the load.
     */
    public void reflash(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        loadData();
    }

    private void loadData() {
        // The request is keyed by getUserId, which is a different getter from the getUID used for
        // the preference key.
        FortuneRequest request = new FortuneRequest(YdCustomerAccount.getInstance().getAccountInfo().getUserId());
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<MineFortune>(getActivity()) {
            @Override
            public void onSuccess(MineFortune mineFortune) {
                super.onSuccess(mineFortune);
                // Leaves early when the fragment is no longer attached, before initView touches
                // resources or views; the spinner is not stopped on this path.
                if (getActivity() == null) {
                    return;
                }

                initView(mineFortune);

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure only the spinner stops; the values from the last success stay on
                // screen.
                super.onError(errorCode, errorMsg);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
