/*
 * Builds the function-item lists for the mine screen from the user's role and routes taps on those
 * items to the matching screen. update fills four lists (business, merchant management, other and
 * help) and hands them to the view as a map under keys 0 to 3. The constructor calls update once
 * and start calls it again, so the view's show receives a fresh map each time. enterFunc maps an
 * item's type to an activity class, with some types blocked for producer merchants, and
 * showActivity starts that class with a custom transition. The producer-merchant flag set during
 * update is what enterFunc later reads, so routing follows the most recent rebuild.
 */
package com.garrerix.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meldavel.account.IRole;
import com.garrerix.R;
import com.garrerix.customview.utils.ToastUtils;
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
import com.garrerix.myfunc.bean.MyBonusPointActivity;
import com.garrerix.myfunc.dailysettle.DailySettleActivity;
import com.garrerix.myfunc.donationprofit.DonationProfitActivity;
import com.garrerix.myfunc.love.MyLoveActivity;
import com.garrerix.myfunc.ordermanager.OrderManageActivity;
import com.garrerix.myfunc.transformbean.TransformBeanActivity;
import com.garrerix.myfunc.transformbean.TransformBeanActivity1;
import com.garrerix.myfunc.turnover.MerchantTurnoverActivity;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.MerchantType;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_Second_P implements IMine1 {

    /**
     * Role whose type selects which items update adds; enterFunc also consults it for the more
     * type.
     */
    private IRole role;
    private Context context;
    private IMineSecondView mineView;
    /**
     * The four lists are recreated on every update, so a map the view kept from an earlier call
     * still holds the old lists.
     */
    private List<MineFuncItem> businessList;
    private List<MineFuncItem> merchantMangerList;
    private List<MineFuncItem> helpList;
    private List<MineFuncItem> otherList;
    /**
     * True only when the last update ran for a merchant of producer type; enterFunc uses it to
     * refuse several entries.
     */
    private boolean isSpcialMerchant;

    /**
     * Calls update straight away, so mineView receives its first map during construction and must
     * already be able to accept show.
     */
    public Mine_Second_P(Context context, IRole role, IMineSecondView mineView) {
        this.context = context;
        this.role = role;
        this.mineView = mineView;
        update();
    }

    /**
     * Replaces all four lists with new ones and resets the flag before filling them, so repeated
     * calls never append duplicates or keep a stale producer flag. A role type that matches none
     * of the three codes gets only the help items from initCommon. Example: a messenger ends up
     * with four business items, no merchant items, four other items and three help items.
     */
    @Override
    public void update() {
        int userType = role.getType();
        helpList = new ArrayList<>();
        businessList = new ArrayList<>();
        merchantMangerList = new ArrayList<>();
        otherList = new ArrayList<>();
        isSpcialMerchant = false;
        if (userType == RoleType.Messenger.getCode()) {
            initMessager();
        } else if (userType == RoleType.Merchant.getCode()) {
            initMerchant();
        } else if (userType == RoleType.ServiceProvider.getCode()) {
            initServiceProvider();
        }
        initCommon();
        // Keys must stay 0 to 3 in this order, because the fragment reads its business, merchant,
        // other and help rows by these keys.
        Map<Integer, List<MineFuncItem>> map = new HashMap<>();
        map.put(0, businessList);
        map.put(1, merchantMangerList);
        map.put(2, otherList);
        map.put(3, helpList);
        mineView.show(map);
    }

    /**
     * Adds the same business and other items as initServiceProvider; the two roles differ only in
     * how enterFunc routes the Transform item.
     */
    private void initMessager() {
        MineFuncItem funcItem = new MineFuncItem(FuncType.BuyBack, context.getString(R.string.mine_buy_back_text), R.drawable.mine_buy_back);
        businessList.add(funcItem);
        MineFuncItem funcItem1 = new MineFuncItem(FuncType.Transform, context.getString(R.string.mine_changebean_text), R.drawable.mine_changebean);
        businessList.add(funcItem1);
        MineFuncItem funcItem2 = new MineFuncItem(FuncType.DonationDirect, context.getString(R.string.mine_donation_direct_text), R.drawable.mine_donation_direct);
        businessList.add(funcItem2);
        MineFuncItem funcItem3 = new MineFuncItem(FuncType.Give, context.getString(R.string.mine_give_text), R.drawable.mine_give);
        businessList.add(funcItem3);

        MineFuncItem funcItem4 = new MineFuncItem(FuncType.recomend, context.getString(R.string.mine_func_recommend), R.drawable.myfun_recoment);
        otherList.add(funcItem4);
        MineFuncItem funcItem5 = new MineFuncItem(FuncType.Platform, context.getString(R.string.platform_data), R.drawable.mine_platform);
        otherList.add(funcItem5);
        MineFuncItem funcItem6 = new MineFuncItem(FuncType.Bank, context.getString(R.string.mine_kank_card_text), R.drawable.mine_bankcard);
        otherList.add(funcItem6);
        MineFuncItem funcItem7 = new MineFuncItem(FuncType.Game, context.getString(R.string.game), R.drawable.game);
        otherList.add(funcItem7);
    }

    private void initServiceProvider() {
        MineFuncItem funcItem = new MineFuncItem(FuncType.BuyBack, context.getString(R.string.mine_buy_back_text), R.drawable.mine_buy_back);
        businessList.add(funcItem);
        MineFuncItem funcItem1 = new MineFuncItem(FuncType.Transform, context.getString(R.string.mine_changebean_text), R.drawable.mine_changebean);
        businessList.add(funcItem1);
        MineFuncItem funcItem2 = new MineFuncItem(FuncType.DonationDirect, context.getString(R.string.mine_donation_direct_text), R.drawable.mine_donation_direct);
        businessList.add(funcItem2);
        MineFuncItem funcItem3 = new MineFuncItem(FuncType.Give, context.getString(R.string.mine_give_text), R.drawable.mine_give);
        businessList.add(funcItem3);

        MineFuncItem funcItem4 = new MineFuncItem(FuncType.recomend, context.getString(R.string.mine_func_recommend), R.drawable.myfun_recoment);
        otherList.add(funcItem4);
        MineFuncItem funcItem5 = new MineFuncItem(FuncType.Platform, context.getString(R.string.platform_data), R.drawable.mine_platform);
        otherList.add(funcItem5);
        MineFuncItem funcItem6 = new MineFuncItem(FuncType.Bank, context.getString(R.string.mine_kank_card_text), R.drawable.mine_bankcard);
        otherList.add(funcItem6);
        MineFuncItem funcItem7 = new MineFuncItem(FuncType.Game, context.getString(R.string.game), R.drawable.game);
        otherList.add(funcItem7);
    }

    /**
     * Merchants get order and daily-settle entries in the merchant management list, and an other
     * list without the recommend item. Their business list leaves out Transform even for merchants
     * who are not producers.
     */
    private void initMerchant() {
        // The flag is set only here. update resets it to false first, so for other roles it
        // stays false. Producer merchants get no business items, so the fragment
        // hides that section.
        isSpcialMerchant = YdCustomerAccount.getInstance().getAccountInfo().getMerchantType() == MerchantType.PRODUCERS_MERCHANT.getCode();
        if (!isSpcialMerchant) {
            MineFuncItem funcItem = new MineFuncItem(FuncType.BuyBack, context.getString(R.string.mine_buy_back_text), R.drawable.mine_buy_back);
            businessList.add(funcItem);
            MineFuncItem funcItem2 = new MineFuncItem(FuncType.DonationDirect, context.getString(R.string.mine_donation_direct_text), R.drawable.mine_donation_direct);
            businessList.add(funcItem2);
            MineFuncItem funcItem3 = new MineFuncItem(FuncType.Give, context.getString(R.string.mine_give_text), R.drawable.mine_give);
            businessList.add(funcItem3);
        }

        MineFuncItem funcItem = new MineFuncItem(FuncType.Platform, context.getString(R.string.platform_data), R.drawable.mine_platform);
        otherList.add(funcItem);
        MineFuncItem funcItem1 = new MineFuncItem(FuncType.Bank, context.getString(R.string.mine_kank_card_text), R.drawable.mine_bankcard);
        otherList.add(funcItem1);
        MineFuncItem funcItem2 = new MineFuncItem(FuncType.Game, context.getString(R.string.game), R.drawable.game);
        otherList.add(funcItem2);

        MineFuncItem funcItem3 = new MineFuncItem(FuncType.Orders, context.getString(R.string.mine_orders_form), R.drawable.mine_order);
        merchantMangerList.add(funcItem3);
        MineFuncItem funcItem4 = new MineFuncItem(FuncType.DailySettle, context.getString(R.string.mine_daily_settle), R.drawable.mine_daily_summary);
        merchantMangerList.add(funcItem4);
    }

    /**
     * Runs for every role after the role-specific step, so the help list always holds these three
     * items.
     */
    private void initCommon() {
        MineFuncItem funcItem = new MineFuncItem(FuncType.rules, context.getString(R.string.mine_rules), R.drawable.mine_user_rules);
        helpList.add(funcItem);
        MineFuncItem funcItem1 = new MineFuncItem(FuncType.notices, context.getString(R.string.mine_notice), R.drawable.mine_operation_notices);
        helpList.add(funcItem1);
        MineFuncItem funcItem2 = new MineFuncItem(FuncType.honor, context.getString(R.string.mine_merchant_honor), R.drawable.mine_merchant_honor);
        helpList.add(funcItem2);

    }


    /**
     * Resolves the item's type to an activity class and starts it only when a class was chosen. A
     * null class, as with blocked types, Bank and Game, ends without navigation. For producer
     * merchants the Love, Bean, DonationDirect, BuyBack, Give, MerchantSales and more types leave
     * the class null.
     */
    @Override
    public void enterFunc(MineFuncItem funcItem) {
        Class clz = null;
        switch (funcItem.getType()) {
            case Love:
                if(!isSpcialMerchant) {
                    clz = MyLoveActivity.class;
                }
                break;
            case Bean:
                if(!isSpcialMerchant) {
                    clz = MyBonusPointActivity.class;
                }
                break;
            case DonationDirect:
                if(!isSpcialMerchant) {
                    clz = DirectDonationActivity.class;
                }
                break;
            case BuyBack:
                if(!isSpcialMerchant) {
                    clz = BuyBackActivity.class;
                }
                break;
            case Give:
                if(!isSpcialMerchant) {
                    clz = GiveGiftActivity.class;
                }
                break;
            case Transform:
                // Reads the role from the account singleton rather than from the role field.
                // Example: a service provider whose account info reports entity type 0 gets
                // TransformBeanActivity1, while any other entity type, and every other role, gets
                // TransformBeanActivity.
                YdCustomerAccount account = YdCustomerAccount.getInstance();
                int userType = account.getRole().getType();
                if(userType == RoleType.ServiceProvider.getCode()){
                    YdCustomerAccountInfo accountInfo = account.getAccountInfo();
                    int entityType = accountInfo.getEntityType();
                    if(entityType==0){
                        clz = TransformBeanActivity1.class;
                    }else {
                        clz = TransformBeanActivity.class;
                    }
                }else {
                    clz = TransformBeanActivity.class;
                }
                break;
            case DonationProfit:
                clz = DonationProfitActivity.class;
                break;
            case MerchantSales:
                if(!isSpcialMerchant) {
                    clz = MerchantTurnoverActivity.class;
                }
                break;
            case recomend:
                clz = PromotionActivity.class;
                break;
            // Opens only for non-producer users whose role field carries the merchant code.
            case more:
                if(!isSpcialMerchant) {
                    if (role.getType() == RoleType.Merchant.getCode())
                        clz = MoreActivity.class;
                }
                break;
            case Orders:
                clz = OrderManageActivity.class;
                break;
            case DailySettle:
                clz = DailySettleActivity.class;
                break;
            case rules:
                clz = UserRuleActivity.class;
                break;
            case notices:
                clz = OperationNoticeActivity.class;
                break;
            case honor:
                clz = MerchantCreditActivity.class;
                break;
            case Platform:
                clz = PlatformData.class;
                break;
            case Bank:
                // Only shows a toast; no screen opens for this type.
                ToastUtils.show(context, "即将上线，敬请期待！");
                break;
            case Game:
                // Asks the package manager for the game's launch intent, which comes back null
                // when no launchable app is installed under that package name.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.kxl.gamemobilehaodu");
                if(intent != null) {
                     context.startActivity(intent);
                }else {
                    // game not installed: open the download page instead
                    Intent intentD = new Intent();
                    intentD.setData(Uri.parse("http://www.game-download.example:8090/download/gameInstall/down_android.html "));
                    intentD.setAction(Intent.ACTION_VIEW);
                    context.startActivity(intentD);
                }
                break;
            default:
                break;
        }
        if (clz != null) {
            showActivity(clz);
        }
    }

    /**
     * Starts the class with the presenter's context. The transition animation is applied only when
     * that context is an Activity, because overridePendingTransition is an Activity method.
     */
    private void showActivity(Class clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
        }
    }

    /**
     * Rebuilds and republishes the lists, so the view picks up role or merchant-type changes on
     * each resume.
     */
    @Override
    public void start() {
        update();
    }

}
