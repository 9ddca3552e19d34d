/*
 * Presents the personal mine screen: the constructor builds a role-specific list of function tiles
 * into a MineData, and start fetches the user's fortune figures over the network and pushes the
 * combined MineData to the view. Taps from the view arrive as enterFunc, showPop or the show
 * methods, which resolve a target activity and launch it from the held Context. The
 * isSpcialMerchant flag is set once during construction. It changes the tile list, makes most
 * tiles inert in enterFunc and skips the network request in start. firstUse stays true until a
 * non-null fortune arrives, so start keeps refetching until then.
 */
package com.garrerix.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import chat.icloudsoft.userwebchatlib.activity.SessionDetailsActivity;

import com.meldavel.account.IRole;
import com.meldavel.net.NetData;
import com.garrerix.R;
import com.garrerix.account.ConsumeCodeActivity;
import com.garrerix.account.PersonalDataActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.main.MoreActivity;
import com.garrerix.main.main.PlatformData;
import com.garrerix.main.merchant.BadCredit.activity.MerchantCreditActivity;
import com.garrerix.main.mine.buyback.activity.BuyBackActivity;
import com.garrerix.main.mine.directdonation.activity.DirectDonationActivity;
import com.garrerix.main.mine.give.activity.GiveGiftActivity;
import com.garrerix.main.mine.recommend.activity.PromotionActivity;
import com.garrerix.main.model.FuncType;
import com.garrerix.main.notice.OperationNoticeActivity;
import com.garrerix.main.rule.UserRuleActivity;
import com.garrerix.myfunc.LastDayEncourageActivity;
import com.garrerix.myfunc.bean.MyBonusPointActivity;
import com.garrerix.myfunc.dailysettle.DailySettleActivity;
import com.garrerix.myfunc.donationprofit.DonationProfitActivity;
import com.garrerix.myfunc.love.newlove.MyLoveAvtivityV2;
import com.garrerix.myfunc.ordermanager.OrderManageActivity;
import com.garrerix.myfunc.transformbean.TransformBeanActivity;
import com.garrerix.myfunc.transformbean.TransformBeanActivity1;
import com.garrerix.myfunc.turnover.MerchantTurnoverActivity;
import com.garrerix.settings.SettingActivty;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.MerchantType;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Mine implements IMine {

    private Context context;
    private IRole role;
    private IMineView mineView;
    private MineData mineData;
    private List<MineFuncItem> funcItemList;
    /**
     * True only for a merchant whose merchant type equals the producers code; it stays false for
     * every other role.
     */
    private boolean isSpcialMerchant;
    /**
     * Cleared only when a non-null fortune arrives, so each start call refetches until one load
     * succeeds with data.
     */
    private boolean firstUse = true;
    public Mine(Context context, IRole role, IMineView view){
        this.context = context;
        this.role = role;
        this.mineView = view;
        mineData = new MineData();
        // Must run after mineData is created, because initFuncItem stores the tile list into it;
        // it also sets isSpcialMerchant, which start and enterFunc later read.
        initFuncItem();
    }

    /***
     * 初始化功能
     */
    private void initFuncItem(){
        int userType = role.getType();
        funcItemList = new ArrayList<MineFuncItem>();
        // A role type matching none of the three codes runs no branch, and the view then gets an
        // empty tile list.
        if (userType == RoleType.Messenger.getCode()) {
            initMessager();
        } else if (userType == RoleType.Merchant.getCode()) {
            initMerchant();
        } else if (userType == RoleType.ServiceProvider.getCode()) {
            initServiceProvider();
        }
        // funcItemList and mineData share the same list object, so a later change to one shows in
        // the other.
        mineData.setFuncItemList(funcItemList);
    }

    // 传递角色是信使
    private void initMessager(){
        // Messenger tiles are the five common ones, then Transform, recommend, Platform and more,
        // nine in total.
        initCommon();
        MineFuncItem funcItem = new MineFuncItem(FuncType.Transform, context.getString(R.string.mine_func_changebean), R.drawable.mine_changebean);
        funcItemList.add(funcItem);
        MineFuncItem funcItem1 = new MineFuncItem(FuncType.recomend, context.getString(R.string.mine_func_recommend), R.drawable.myfun_recoment);
        funcItemList.add(funcItem1);
        MineFuncItem funcItem2 = new MineFuncItem(FuncType.Platform, context.getString(R.string.platform_data), R.drawable.mine_platform);
        funcItemList.add(funcItem2);
        MineFuncItem funcItem3 = new MineFuncItem(FuncType.more, context.getString(R.string.mine_func_more), R.drawable.myfun_more_unused);
        funcItemList.add(funcItem3);
    }
    // 传递角色是服务商
    private void initServiceProvider(){
        // Same as the messenger list, except that initCommon, seeing the ServiceProvider role,
        // puts MerchantSales first instead of Love.
        initCommon();
        MineFuncItem funcItem = new MineFuncItem(FuncType.Transform, context.getString(R.string.mine_func_changebean), R.drawable.mine_changebean);
        funcItemList.add(funcItem);
        MineFuncItem funcItem1 = new MineFuncItem(FuncType.recomend, context.getString(R.string.mine_func_recommend), R.drawable.myfun_recoment);
        funcItemList.add(funcItem1);
        MineFuncItem funcItem2 = new MineFuncItem(FuncType.Platform, context.getString(R.string.platform_data), R.drawable.mine_platform);
        funcItemList.add(funcItem2);
        MineFuncItem funcItem3 = new MineFuncItem(FuncType.more, context.getString(R.string.mine_func_more), R.drawable.myfun_more_unused);
        funcItemList.add(funcItem3);
    }

    // 商家（生产商家与普通商家）
    private void initMerchant(){
        // getAccountInfo() is dereferenced directly, so account info must already be loaded when
        // the presenter is constructed.
        isSpcialMerchant = YdCustomerAccount.getInstance().getAccountInfo().getMerchantType() ==
                            MerchantType.PRODUCERS_MERCHANT.getCode();

        if (isSpcialMerchant) {
            // Producer merchants get the same nine tile types as an ordinary merchant. The first
            // five and more use the _unused icons, and enterFunc ignores taps on those six.
            MineFuncItem funcItem = new MineFuncItem(FuncType.Love, context.getString(R.string.mine_func_love), R.drawable.mine_love_unused);
            funcItemList.add(funcItem);
            MineFuncItem funcItem1 = new MineFuncItem(FuncType.Bean, context.getString(R.string.mine_func_bean), R.drawable.mine_bean_unused);
            funcItemList.add(funcItem1);
            MineFuncItem funcItem2 = new MineFuncItem(FuncType.DonationDirect, context.getString(R.string.mine_func_donation_direct), R.drawable.mine_donation_direct_unused);
            funcItemList.add(funcItem2);
            MineFuncItem funcItem3 = new MineFuncItem(FuncType.BuyBack, context.getString(R.string.mine_func_buy_back), R.drawable.mine_buy_back_unused);
            funcItemList.add(funcItem3);
            MineFuncItem funcItem4 = new MineFuncItem(FuncType.Give, context.getString(R.string.mine_func_give), R.drawable.mine_give_unused);
            funcItemList.add(funcItem4);
            // 第二块
            MineFuncItem funcItem5 = new MineFuncItem(FuncType.Orders, context.getString(R.string.mine_orders_form), R.drawable.mine_order);
            funcItemList.add(funcItem5);
            MineFuncItem funcItem6 = new MineFuncItem(FuncType.DailySettle, context.getString(R.string.mine_daily_settle), R.drawable.mine_daily_summary);
            funcItemList.add(funcItem6);
            MineFuncItem funcItem7 = new MineFuncItem(FuncType.Platform, context.getString(R.string.platform_data), R.drawable.mine_platform);
            funcItemList.add(funcItem7);
            MineFuncItem funcItem8 = new MineFuncItem(FuncType.more, context.getString(R.string.mine_func_more), R.drawable.myfun_more_unused);
            funcItemList.add(funcItem8);
            mineData.setFuncItemList(funcItemList);
        } else {
            // For ordinary merchants initCommon puts Love first, because the role is not
            // ServiceProvider, followed by Bean, DonationDirect, BuyBack and Give.
            initCommon();
            MineFuncItem funcItem5 = new MineFuncItem(FuncType.Orders, context.getString(R.string.mine_orders_form), R.drawable.mine_order);
            funcItemList.add(funcItem5);
            MineFuncItem funcItem6 = new MineFuncItem(FuncType.DailySettle, context.getString(R.string.mine_daily_settle), R.drawable.mine_daily_summary);
            funcItemList.add(funcItem6);
            MineFuncItem funcItem7 = new MineFuncItem(FuncType.Platform, context.getString(R.string.platform_data), R.drawable.mine_platform);
            funcItemList.add(funcItem7);
            MineFuncItem funcItem8 = new MineFuncItem(FuncType.more, context.getString(R.string.mine_func_more), R.drawable.myfun_more);
            funcItemList.add(funcItem8);
        }
    }


    // 公共功能列表
    private void initCommon(){
        int userType = role.getType();
        // These defaults describe the Love tile; only the ServiceProvider role swaps in the
        // MerchantSales type, title and icon.
        int titleRes = R.string.mine_func_love;
        int iconRes = R.drawable.mine_love;
        FuncType type = FuncType.Love;
        if (userType == RoleType.ServiceProvider.getCode()) {
            type = FuncType.MerchantSales;
            titleRes = R.string.mine_func_merchant_sales;
            iconRes = R.drawable.mine_merchant_sales;
        }
        MineFuncItem funcItem = new MineFuncItem(type, context.getString(titleRes), iconRes);
        funcItemList.add(funcItem);
        MineFuncItem funcItem1 = new MineFuncItem(FuncType.Bean, context.getString(R.string.mine_func_bean), R.drawable.mine_bean);
        funcItemList.add(funcItem1);
        MineFuncItem funcItem2 = new MineFuncItem(FuncType.DonationDirect, context.getString(R.string.mine_func_donation_direct), R.drawable.mine_donation_direct);
        funcItemList.add(funcItem2);
        MineFuncItem funcItem3 = new MineFuncItem(FuncType.BuyBack, context.getString(R.string.mine_func_buy_back), R.drawable.mine_buy_back);
        funcItemList.add(funcItem3);
        MineFuncItem funcItem4 = new MineFuncItem(FuncType.Give, context.getString(R.string.mine_func_give), R.drawable.mine_give);
        funcItemList.add(funcItem4);
    }


    /***
     * 初始化数据
     */
    private void loadData() {

        long ydId = YdCustomerAccount.getInstance().getAccountInfo().getUserId();
        final FortuneRequest request = new FortuneRequest(ydId);

        // The request is asynchronous. Both callbacks write into the shared mineData and show it
        // again, so the tiles are displayed even when the fortune is missing.
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<MineFortune>(context) {

            @Override
            public void onSuccess(MineFortune data) {
                super.onSuccess(data);
                // A null body is handled like an error: the view renders without fortune figures
                // and firstUse stays true, so the next start fetches again.
                if (data == null) {
                    mineData.setMineFortune(null);
                    mineView.show(mineData);
                } else {
                    mineData.setMineFortune(data);
                    mineView.show(mineData);
                    // Only a successful non-null load stops start from refetching; requeryData
                    // reloads either way.
                    firstUse = false;
                }
            }

            @Override
            public void onError(int resultCode, String msg) {
                super.onError(resultCode, msg);
                // Clears any fortune kept from an earlier success, so old figures are not shown
                // after a failed refresh.
                mineData.setMineFortune(null);
                mineView.show(mineData);
            }
        });
    }

    @Override
    public void showLastDayEncourage(){

        showActivity(LastDayEncourageActivity.class,false);
    }

    @Override
    public void showMineConsumeCode(){
        showActivity(ConsumeCodeActivity.class,false);
    }

    @Override
    public void showOnlineCustomer(){

        // The nick is the company name for a messenger whose showRole is the merchant code and for
        // any merchant; every other case uses the real name.
        YdCustomerAccount ydCustomerAccount = YdCustomerAccount.getInstance();
        YdCustomerAccountInfo info = ydCustomerAccount.getAccountInfo();
        int userType = ydCustomerAccount.getRole().getType();
        int showRole = info.getShowRole();
        String nick = "";
        if (userType == RoleType.Messenger.getCode()) {
            if (showRole == RoleType.Merchant.getCode()) {
                nick = info.getCompanyName();
            } else {
                nick = info.getRealName();
            }
        } else if (userType == RoleType.Merchant.getCode()) {
            nick = info.getCompanyName();
        } else if (userType == RoleType.ServiceProvider.getCode()) {
            nick = info.getRealName();
        } else {
            nick = info.getRealName();
        }

        // The chat screen receives the account UID as custId, the chosen nick and a host number as
        // extras.
        Intent intent = new Intent(context, SessionDetailsActivity.class);
        intent.putExtra("custId", info.getUID());
        intent.putExtra("imUserNick", nick);
        intent.putExtra("hostNum", "YOUR_HOST_NUM");
        context.startActivity(intent);
    }

    @Override
    public void showSettings(){
        showActivity(SettingActivty.class,false);
    }

    @Override
    public void showPersonalInfo(){

        showActivity(PersonalDataActivity.class,false);
    }

    @Override
    public void enterFunc(MineFuncItem mineItemFunc){

        // clz stays null when nothing should open; for a producer merchant, the early returns
        // inside the cases have the same effect.
        Class clz = null;
        boolean needReturn = false;
        // Trace: a producer merchant tapping Bean reaches the return and nothing opens, while any
        // other user tapping Bean opens MyBonusPointActivity with needReturn false.
        switch (mineItemFunc.getType()) {
            case Love:
                if (!isSpcialMerchant) {
                    clz = MyLoveAvtivityV2.class;
                } else {
                    return;
                }
                break;
            case Bean:
                if (!isSpcialMerchant) {
                    clz = MyBonusPointActivity.class;
                } else {
                    return;
                }
                break;
            case DonationDirect:
                if (!isSpcialMerchant) {
                    clz = DirectDonationActivity.class;
                    // needReturn is set for DonationDirect, BuyBack, Give and Transform, which are
                    // launched for a result; every other tile uses a plain start.
                    needReturn = true;
                } else {
                    return;
                }
                break;
            case BuyBack:
                if (!isSpcialMerchant) {
                    clz = BuyBackActivity.class;
                    needReturn = true;
                } else {
                    return;
                }
                break;
            case Give:
                if (!isSpcialMerchant) {
                    clz = GiveGiftActivity.class;
                    needReturn = true;
                } else {
                    return;
                }
                break;
            case Transform:
                YdCustomerAccount account = YdCustomerAccount.getInstance();
                int userType = account.getRole().getType();
                // Service providers are split by entityType: 0 opens TransformBeanActivity1 and
                // any other value opens TransformBeanActivity; every other role gets
                // TransformBeanActivity.
                if (userType == RoleType.ServiceProvider.getCode()) {
                    YdCustomerAccountInfo accountInfo = account.getAccountInfo();
                    int entityType = accountInfo.getEntityType();
                    if (entityType == 0) {
                        clz = TransformBeanActivity1.class;
                    } else {
                        clz = TransformBeanActivity.class;
                    }
                } else {
                    clz = TransformBeanActivity.class;
                }
                needReturn = true;
                break;
            case DonationProfit:
                clz = DonationProfitActivity.class;
                break;
            case MerchantSales:
                if (!isSpcialMerchant) {
                    clz = MerchantTurnoverActivity.class;
                } else {
                    return;
                }
                break;
            case recomend:
                clz = PromotionActivity.class;
                break;
            case more:
                if (!isSpcialMerchant) {
                    // Only the merchant role maps more to MoreActivity; for messengers and service
                    // providers clz stays null, so their more tile opens nothing.
                    if (role.getType() == RoleType.Merchant.getCode()) {
                        clz = MoreActivity.class;
                    }
                } else {
                    return;
                }
                break;
            case Orders:
                // Orders, DailySettle, Platform, recommend and DonationProfit open for every role,
                // producer merchants included.
                clz = OrderManageActivity.class;
                break;
            case DailySettle:
                clz = DailySettleActivity.class;
                break;
            case Platform:
                clz = PlatformData.class;
                break;
            default:
                break;
        }
        if (clz != null) {
            showActivity(clz, needReturn);
        }
    }

    @Override
    public void showPop(){

        // The dialog is shown before its items and listener are set. Entries come from the
        // main_menu string array, and positions 0, 1 and 2 open user rules, operation notices and
        // merchant credit.
        final DialogPop dialog = new DialogPop(context, null);
        dialog.show();
        String[] menus = context.getResources().getStringArray(R.array.main_menu);
        ArrayList<String> res = new ArrayList<String>(Arrays.asList(menus));
        dialog.setDate(res);
        dialog.setOnItemClickListener(new DialogItemClickListener() {
            @Override
            public void onClick(int position) {
                Class cls = null;
                switch (position) {
                    case 0:
                        cls = UserRuleActivity.class;
                        break;
                    case 1:
                        cls = OperationNoticeActivity.class;
                        break;
                    case 2:
                        cls = MerchantCreditActivity.class;
                        break;
                    // Any position past 2 opens nothing, but the dialog is still dismissed below.
                    default:
                        break;
                }
                if(cls != null){
                    Intent intent = new Intent(context, cls);
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }

            @Override
            public void onClickCancle() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void requeryData(){
        // Unlike start, this ignores firstUse and isSpcialMerchant and shows no progress
        // indicator, so it always issues a fresh request.
        loadData();
    }

    /**
     * Every result launch uses request code 20, so results reach onActivityResult of the Activity
     * behind context. Both branches apply the in_pre/out_pre transition only when context is an
     * Activity.
     */
    private void showActivity(Class clazz,boolean needReturn){
        Intent intent = new Intent(context, clazz);
        if (needReturn) {
            ((Activity)context).startActivityForResult(intent, 20);
            if (context instanceof Activity) {
                ((Activity)context).overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        } else {
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity)context).overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        }
    }

    @Override
    public void start() {

        // 执行流程
        if (firstUse) {
            // Producer merchants skip the request and see the tiles with no fortune; firstUse is
            // never cleared for them, so each start shows the view again.
            if (isSpcialMerchant) {
                mineData.setMineFortune(null);
                mineView.show(mineData);
            } else {
                // The check keeps a second indicator from being shown when start runs again while
                // one is visible.
                if (!SVProgressHUD.isShowing(context)) {
                    SVProgressHUD.show(context);
                }
                loadData();
            }
        }
    }


}
