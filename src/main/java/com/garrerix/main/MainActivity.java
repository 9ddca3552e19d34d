/*
 * The main screen builds a ViewPager of three fragments and a matching bottom radio bar, both
 * chosen by the current account role, and keeps them in sync through lastNavPos. init wires a role
 * listener on the account singleton, so a role change rebuilds pager and bar on the main thread.
 * It also fetches notices and pops a dialog for each one inside its date window. The page change
 * listener moves the active flag between fragments, and onDestroy unregisters the listeners that
 * init added.
 */
package com.garrerix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.anthonycr.grant.PermissionsManager;
import com.meldavel.account.IRole;
import com.meldavel.common.ActivityManager;
import com.meldavel.common.presenter.IBasePresenter;
import com.meldavel.common.view.IBaseView;
import com.meldavel.net.NetData;
import com.meldavel.util.HtmlUtils;
import com.meldavel.util.TimeUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.QrcodeHelper;
import com.garrerix.common.model.BottomItem;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialogForExplainForHome;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.loginReg.LoginActivity;
import com.garrerix.main.loveconsume.LoveConsumeFragment;
import com.garrerix.main.main.MainNoticeRequest;
import com.garrerix.main.main.MainNoticeResponseBean;
import com.garrerix.main.merchant.IMainMerchant;
import com.garrerix.main.merchant.MainMerchant;
import com.garrerix.main.merchant.MainMerchantFragment;
import com.garrerix.main.mine.IMine;
import com.garrerix.main.mine.MineFragment;
import com.garrerix.main.presenter.IMainBottom;
import com.garrerix.main.presenter.MainBottom;
import com.garrerix.main.profit.IMainProfit;
import com.garrerix.main.profit.MainProfit;
import com.garrerix.main.profit.ProfitFragment;
import com.garrerix.main.serviceprovider.businessman.SalesmanlistFragment;
import com.garrerix.main.serviceprovider.merchant.BusinessFragment;
import com.garrerix.main.turnover.fragment.TurnoverFragment;
import com.garrerix.main.view.IMainBottomView;
import com.garrerix.main.view.MainBottomView;
import com.garrerix.main.view.MainFragmentPagerAdapter;
import com.garrerix.update.AutoUpdate;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /** 上次按返回键的时间  */
    private long backPressedTime = 0;
    /** 角色卡片的变动 */
    private RoleListener roleListener;
    private RadioGroup bottomView;
    private IMainBottomView mainBottomView;
    /**
     * Same order as fragmentList, so bar item i stands for page i.
     */
    private List<BottomItem> bottomItemList;
    private ViewPager mainVp;
    private MainFragmentPagerAdapter pagerAdapter;
    private PageChangeListener pageChangeListener;
    /**
     * Filled by initPager; every entry is cast to IBaseView in onPageSelected, so each fragment
     * added must implement it.
     */
    private List<Fragment> fragmentList = null;
    /**
     * Holds only the presenters initPager wired into fragments; onActivityResult searches it for
     * an IMine.
     */
    private List<IBasePresenter> presenterList = null;
    private IMainBottom mainBottom;
    /**
     * Index of the page shown, shared by the bottom bar, the pager listener and onActivityResult;
     * kept across role rebuilds.
     */
    private int lastNavPos = 0;
    /**
     * Set last in init; guards the other onCreate and onRestoreInstanceState against a second
     * init.
     */
    private boolean inited = false;
    /**
     * Created in init on the main thread, so role changes reported from any thread are replayed on
     * the UI thread.
     */
    private Handler handler;

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Hands the result to the grant library so that its pending permission callbacks can
        // complete.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers with the app's activity stack first; onDestroy undoes this with
        // onActivityExit.
        ActivityManager.getInstance().onActivityEnter(this);
        AutoUpdate.getInstance().startAutuUpdate(this);

        init();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // The super call already routes this variant through the one-argument onCreate, so
        // registration, the update check and init all happen there.
        if (!inited) {
            onCreate(savedInstanceState);
        }
    }

    /**
     * Relies on init having run, since every field it touches is created there.
     */
    @Override
    protected void onDestroy() {
        fragmentList.clear();
        bottomItemList.clear();
        mainVp.removeOnPageChangeListener(pageChangeListener);
        // Without this the account singleton would keep a reference to the destroyed activity
        // through the listener.
        YdCustomerAccount.getInstance().removeRoleListener(roleListener);

        ActivityManager.getInstance().onActivityExit(this);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // init normally already ran in onCreate; it runs here only if it has not.
        if (!inited) {
            // Drops the listener from a partial earlier init so that init's new registration is
            // the only one.
            YdCustomerAccount.getInstance().removeRoleListener(roleListener);
            init();
        }
    }

    /**
     * Order matters: the lists and handler must exist before the role listener is registered,
     * because its callback uses them. The view is built before the notice request so that a dialog
     * has a window to show on.
     */
    private void init() {
        bottomItemList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        presenterList = new ArrayList<>();
        handler = new Handler();
        pageChangeListener = new PageChangeListener();

        IYdCustomerAccount account = YdCustomerAccount.getInstance();

        roleListener = new RoleListener();
        account.addRoleListener(roleListener);

        initView();

        loadMainNotice();

        inited = true;
    }

    private void initView() {
        IYdCustomerAccount account = YdCustomerAccount.getInstance();
        IRole role = account.getRole();

        // The layout is set before the findViewById calls, which would return null otherwise.
        setContentView(R.layout.activity_main);
        bottomView = (RadioGroup) findViewById(R.id.nav_bottom);
        mainVp = (ViewPager) findViewById(R.id.vp);

        initPager(role);

        // Uses the stored lastNavPos so a rebuild keeps the bar's starting position.
        initBottomNav(role, lastNavPos);
    }

    /**
     * 根据不同的角色 初始化资源
     *
     * @param role 当前角色信息
     */
    private void initPager(IRole role) {
        // Appends to the shared lists; callers clear them first when rebuilding.
        List<Fragment> fList = fragmentList;
        List<IBasePresenter> pList = presenterList;
        int userType = role.getType();
        // Each known role gets three fragments, with its presenter set on the fragment and kept in
        // pList. A guest gets none: the adapter is empty and the login screen is started.
        if (userType == RoleType.Messenger.getCode()) {
            // 爱心消费
            Fragment loveConsumeFragment = new LoveConsumeFragment();
            fList.add(loveConsumeFragment);
            // 商家
            MainMerchantFragment mainMerchantFragment = new MainMerchantFragment();
            IMainMerchant mainMerchant = new MainMerchant(mainMerchantFragment, this);
            mainMerchantFragment.setPresenter(mainMerchant);
            fList.add(mainMerchantFragment);
            pList.add(mainMerchant);
            // 我的
            Fragment mineFragment = new MineFragment();
            fList.add(mineFragment);
        } else if (userType == RoleType.Merchant.getCode()) {
            // 营业额
            TurnoverFragment turnoverFragment = new TurnoverFragment();
            turnoverFragment.setActive(true);
            fList.add(turnoverFragment);

            // 利润
            ProfitFragment profitFragment = new ProfitFragment();
            IMainProfit profit = new MainProfit(this, profitFragment);
            profitFragment.setPresenter(profit);
            fList.add(profitFragment);
            pList.add(profit);

            // 我的
            Fragment mineFragment = new MineFragment();
            fList.add(mineFragment);
        } else if (userType == RoleType.ServiceProvider.getCode()) {
            // 商户（商家）
            BusinessFragment businessFragment = new BusinessFragment();
            businessFragment.setActive(true);
            fList.add(businessFragment);
            // 业务员
            Fragment salesmanFragment = new SalesmanlistFragment();
            fList.add(salesmanFragment);
            // 我的
            Fragment mineFragment = new MineFragment();
            fList.add(mineFragment);
        } else {
            // 访客
            // 直接跳转到登录界面
            startActivity(new Intent(this, LoginActivity.class));
        }
        // A limit of 4 exceeds the two neighbours a three-page pager ever needs, so no page is
        // destroyed when switching.
        mainVp.setOffscreenPageLimit(4);
        pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fList);
        mainVp.setAdapter(pagerAdapter);
        // Removing before adding stops a role rebuild from registering the listener twice.
        mainVp.removeOnPageChangeListener(pageChangeListener);
        mainVp.addOnPageChangeListener(pageChangeListener);
    }

    /**
     *  按角色显示底部图标 默认为最后一项
     *
     * @param role 当前角色信息
     * @param defaultPos 默认选择的图标位置
     */
    private void initBottomNav(IRole role, int defaultPos) {
        int userType = role.getType();
        if (userType == RoleType.Guest.getCode()) {
            // 访客
            // 隐藏底部栏
            bottomView.setVisibility(View.GONE);

        } else {
            bottomView.setVisibility(View.VISIBLE);
            // Cleared because a role rebuild reuses the same list.
            bottomItemList.clear();
            List<BottomItem> itemList = bottomItemList;
            if (userType == RoleType.Messenger.getCode()) {
                // 三个用户都有
                // 爱心消费列表
                BottomItem item = new BottomItem(getString(R.string.main_bottom_love_consume), R.drawable.tab_love_consume);
                itemList.add(item);
                // 商家
                BottomItem item1 = new BottomItem(getString(R.string.main_bottom_merchant), R.drawable.tab_merchant);
                itemList.add(item1);
                // 我的
                BottomItem item2 = new BottomItem(getString(R.string.main_bottom_mine), R.drawable.tab_mine);
                itemList.add(item2);
            } else if (userType == RoleType.Merchant.getCode()) {
                // 营业额
                BottomItem item = new BottomItem(getString(R.string.main_bottom_sales), R.drawable.tab_turnover);
                itemList.add(item);
                // 利润
                BottomItem item1 = new BottomItem(getString(R.string.main_bottom_profit), R.drawable.tab_profit);
                itemList.add(item1);
                // 我的
                BottomItem item2 = new BottomItem(getString(R.string.main_bottom_mine), R.drawable.tab_mine);
                itemList.add(item2);
            } else if (userType == RoleType.ServiceProvider.getCode()) {
                // 商户（商家）
                BottomItem item = new BottomItem(getString(R.string.main_bottom_business), R.drawable.tab_service_merchant);
                itemList.add(item);
                // 业务员
                BottomItem item1 = new BottomItem(getString(R.string.main_bottom_salesman), R.drawable.tab_salesman);
                itemList.add(item1);
                // 我的
                BottomItem item2 = new BottomItem(getString(R.string.main_bottom_mine), R.drawable.tab_mine);
                itemList.add(item2);
            }
            // The bottom presenter gets the item list and the start position, and start() renders
            // the bar.
            mainBottomView = new MainBottomView(this, bottomView);
            mainBottom = new MainBottom(bottomItemList, mainBottomView, defaultPos);
            mainBottom.start();

            bottomView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Maps the checked button to a page: mine to 2, third to 1, home and second to
                    // 0; any other id keeps the current page.
                    int idx;
                    switch (checkedId) {
                        case R.id.home:
                            idx = 0;
                            break;
                        case R.id.second:
                            idx = 0;
                            break;
                        case R.id.third:
                            idx = 1;
                            break;
                        case R.id.mine:
                            idx = 2;
                            break;
                        default:
                            idx = lastNavPos;
                            break;
                    }
                    // setCurrentItem fires onPageSelected while lastNavPos still holds the old
                    // index, so that callback deactivates the old fragment before both places
                    // store idx.
                    if (idx != mainVp.getCurrentItem()) {
                        mainVp.setCurrentItem(idx, false);
                        lastNavPos = idx;
                    }
                }
            });

            // Checking mine fires the listener above, so the bar opens on the last page (index 2)
            // for every non-guest role.
            bottomView.check(R.id.mine);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only for request 20 with result 10, and only while the last page is shown. A guest
        // has no fragments, so len - 1 is -1 and never matches.
        if ((requestCode == 20) && (resultCode == 10)) {
            int len = fragmentList.size();
            if (lastNavPos == len - 1) {
                // 在我的界面
                for (IBasePresenter presenter : presenterList) {
                    if (presenter instanceof IMine) {
                        // The progress indicator is shown before the requery, and the loop stops
                        // at the first IMine presenter.
                        SVProgressHUD.show(this);
                        ((IMine) presenter).requeryData();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Exiting takes two presses within EXIT_TIME. Because backPressedTime starts at 0, the first
        // press always shows the toast.
        if (System.currentTimeMillis() - backPressedTime > com.garrerix.common.YdConstants.EXIT_TIME) {
            ToastUtils.show(this, R.string.exit_des);
            // The second press must come within EXIT_TIME ms of this stamp. A later press shows
            // the toast again and restarts the window.
            backPressedTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 相关的二维码生成
     * @param uId 登录帐号UID
     * @param userId 用户的Id
     * @param userType 用户类型
     */
    private void genRelaQrcode(String uId, long userId, int userType) {
        // 个人资料的二维码
        QrcodeHelper.getInstance().genPersonalDataQrcode(uId);
        // 推广二维码
        QrcodeHelper.getInstance().genPromotionQrcode(uId, userId, userType);
    }

    /**
     * 监听角色的变动
     */
    private class RoleListener implements IYdCustomerAccount.IRoleListener {
        @Override
        public void onRoleChanged(IRole oldRole, IRole newRole) {
            // QR codes are generated only for non-guest roles, from the account info current when
            // the change is reported.
            int userType = newRole.getType();
            if (userType != RoleType.Guest.getCode()) {
                YdCustomerAccountInfo accountInfo = YdCustomerAccount.getInstance().getAccountInfo();
                genRelaQrcode(accountInfo.getUID(), accountInfo.getUserId(), userType);
            }
            // The rebuild is posted rather than run inline so that it happens on the main thread.
            // It is skipped if the activity is already finishing.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Both lists are cleared before initPager appends to them; otherwise the
                        // old role's fragments would stay in the pager.
                        fragmentList.clear();
                        presenterList.clear();
                        initPager(newRole);
                        initBottomNav(newRole, lastNavPos);
                    }
                }
            });
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the bar in step when the page changes by swiping.
            mainBottom.switchBottomItem(position);
            mainVp.setCurrentItem(position);
            ((IBaseView) fragmentList.get(lastNavPos)).setActive(false);
            ((IBaseView) fragmentList.get(position)).setActive(true);

            // The selected fragment's onResume is called directly, so it refreshes even though the
            // activity itself was not resumed.
            Fragment fragment = fragmentList.get(position);
            fragment.onResume();

            // Updated last because the lines above still need the previous index.
            lastNavPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void loadMainNotice(){
        MainNoticeRequest request = new MainNoticeRequest();
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<MainNoticeResponseBean>(this){
            @Override
            public void onSuccess(MainNoticeResponseBean response) {
                super.onSuccess(response);
                // A missing response or list shows nothing.
                if(response==null || response.list==null){
                    return;
                }

                for (int i = 0; i < response.list.size(); i++) {
                    MainNoticeResponseBean.MainNotice mainNotice = response.list.get(i);
                    String content = mainNotice.content;
                    String title = mainNotice.title;
                    String startDate = mainNotice.startDate;
                    String endDate = mainNotice.endDate;
                    int needPop = mainNotice.popup;

                    // A notice with an empty title, content, start date or end date is skipped.
                    if(!TextUtils.isEmpty(content)&&!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(startDate)&&!TextUtils.isEmpty(endDate)){
                        Date startDateDate = TimeUtils.getDate(startDate, "yyyy-MM-dd");
                        long startTime = startDateDate.getTime();
                        Date endDateDate = TimeUtils.getDate(endDate, "yyyy-MM-dd");
                        long endTime = endDateDate.getTime();
                        Date currentDate = new Date();
                        long currentTime = currentDate.getTime();
                        // The window includes the start instant and excludes the end instant. For
                        // example, with start S and end E, the times S and E - 1 pass, but E
                        // itself does not.
                        if(currentTime>=startTime&&currentTime<endTime) {
                            // Only notices flagged with popup 1 are shown; each qualifying notice
                            // opens its own dialog, so several can stack.
                            if (needPop == 1) {
                                //need show notice pop
                                Spanned contentSp = HtmlUtils.convertHtmlStr(content);
                                // Content that does not convert to a Spanned shows no dialog.
                                if(contentSp!=null) {
                                    GlobalDialogForExplainForHome globalDialogForExplain = new GlobalDialogForExplainForHome(MainActivity.this);
                                    globalDialogForExplain.setTitleAndContent(title, contentSp, startDate);
                                    globalDialogForExplain.show();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }
        });
    }

}
