/*
 * Home screen view. It shows a seven-page statistics gallery in a ViewPager that moves forward by
 * itself every four seconds through a Handler message loop. It also shows a header whose layout
 * depends on whether the signed-in role is a guest. The presenter calls show() with fetched
 * statistics or null, and calls showHeader(). show() rebuilds the pager and fills the text fields
 * that initView() inflated once. Auto paging stops on pause, when the fragment is hidden and while
 * the user touches the pager. It restarts after a four-second delay.
 */
package com.garrerix.main.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.account.IRole;
import com.meldavel.common.presenter.IHeader;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.presenter.SimpleHeaderWithMenu;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.common.view.IBaseHeaderView;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.customview.view.RankHonorItem;
import com.garrerix.customview.view.ViewPagerGalleryAdapter;
import com.garrerix.customview.view.ViewPagerPoint;
import com.garrerix.customview.view.ViewPagerScroller;
import com.garrerix.customview.view.ZoomOutPageTransformer;
import com.garrerix.main.homepagedetail.HomePageLoveActivity;
import com.garrerix.main.homepagedetail.RankHonorItemBean;
import com.garrerix.main.merchant.BadCredit.activity.MerchantCreditActivity;
import com.garrerix.main.notice.OperationNoticeActivity;
import com.garrerix.main.rule.UserRuleActivity;
import com.garrerix.main.view.MainHeaderViewGuest;
import com.garrerix.main.view.MainHeaderViewMember;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainFragment extends Fragment implements IMainView {
    private View titleView;
    private TextView tvLastDayConsume;
    private TextView tvTotalDonation;
    private IMain presenter;
    private RankHonorItem cityHonorRankItem;
    private RankHonorItem unitHonorRankItem;
    private boolean isActive = false;
    private View mView_1;
    private TextView tvToDonation;
    private TextView tvLastDonationDay;
    private TextView tvLastDayDonation;
    private View mView_3;
    private View mView_4;
    private View mView_5;
    private View mView_6;
    private ViewPagerPoint mPoint;
    private ViewPager mVp_main_update;
    private TextView tvTotalConsumption;
    private TextView tvTotalMember;
    private TextView tvTotalMerchant;
    private TextView tvRemainEncourage;
    private TextView tvRecommendEncourage;
    private TextView tvEncourageTime;
    private TextView tvDailyLoveValue;
    private TextView tvMerchantDailyLoveValue;
    /**
     * Message code for one auto-paging step. Queued steps with this code are removed before most
     * new posts, so repeated lifecycle calls do not start parallel loops.
     */
    private static final int auto_page = 100;
    private ViewPagerScroller scroller;
    private IHeader header;
    private IRole role;
    private IBaseHeaderView headerView;
    private View rootView;

    /**
     * The Handler is bound to the looper of the thread that creates the fragment. Each auto_page
     * message moves the gallery one page and schedules the next step.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case auto_page:
                    startAutoPage();
                    break;
            }
        }
    };

    private void startAutoPage() {
        // Automatic moves use a slower 1500 ms scroll than the 800 ms used for swipes. The
        // duration is reapplied to the pager each time before the page changes.
        scroller.setScrollDuration(1500);
        scroller.initViewPagerScroll(mVp_main_update);
        // The index only grows, one per step; for example, current item 6 becomes 7. The step
        // re-posts itself after 4000 ms, so the loop keeps running until a removeMessages call.
        int page = mVp_main_update.getCurrentItem() + 1;
        mVp_main_update.setCurrentItem(page);
        mHandler.sendEmptyMessageDelayed(auto_page, 4000);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When visible, it clears any queued step and starts a fresh four-second countdown. When
        // hidden, it only stops the loop.
        if (isVisibleToUser) {
            mHandler.removeMessages(auto_page);
            mHandler.sendEmptyMessageDelayed(auto_page, 4000);
            Log.d("kaiqi", "setUserVisibleHint: 相当于Fragment的onResume ");
        } else {
            mHandler.removeMessages(auto_page);
            Log.d("kaiqi", "setUserVisibleHint: 相当于Fragment的onPause ");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the auto-paging loop while the fragment is not in the foreground. onResume starts
        // it again.
        mHandler.removeMessages(auto_page);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container adds the returned view itself.
        View v = inflater.inflate(R.layout.main_update, container, false);
        initView(v);
        return v;
    }

    private void initView(View view) {
        scroller = new ViewPagerScroller(getActivity());
        titleView = view.findViewById(R.id.title);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        // This looks up the same R.id.title view as titleView. On KitKat and later, its top
        // padding is set to the status bar height so the title sits below the bar.
        View main_title_padding = view.findViewById(R.id.title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            main_title_padding.setPadding(0, UIUtils.getStateBarHeight(), 0, 0);
        }


        // The gallery and its dots are the layout's cycle pager and point row.
        mVp_main_update = (ViewPager) view.findViewById(R.id.hicvp);
        mPoint = (ViewPagerPoint) view.findViewById(R.id.vpPotint);
        // The dots stay hidden until show() has set an adapter and the pager has been laid out.
        mPoint.setVisibility(View.GONE);


        // Each page is inflated once, with no parent. show() reuses these same instances, so text
        // set by an earlier call stays on a page until it is overwritten.
        mView_1 = LayoutInflater.from(getActivity()).inflate(R.layout.main_total_consume, null, false);
        // The two rank pages are RankHonorItem views created in code. The unit page gets the
        // country rank title string.
        unitHonorRankItem = new RankHonorItem(getActivity());
        cityHonorRankItem = new RankHonorItem(getActivity());
        cityHonorRankItem.setTitle(getString(R.string.main_city_honor_rank));
        unitHonorRankItem.setTitle(getString(R.string.main_country_honor_rank));
        mView_3 = LayoutInflater.from(getActivity()).inflate(R.layout.main_donation, null, false);
        mView_4 = LayoutInflater.from(getActivity()).inflate(R.layout.main_love_messenger_merchant, null, false);
        mView_5 = LayoutInflater.from(getActivity()).inflate(R.layout.main_messenger, null, false);
        mView_6 = LayoutInflater.from(getActivity()).inflate(R.layout.main_daily_love, null, false);
        //view1
        tvLastDayConsume = (TextView) mView_1.findViewById(R.id.lastDayConsume);
        //view3
        tvToDonation = (TextView) mView_3.findViewById(R.id.toDonation);
        tvLastDonationDay = (TextView) mView_3.findViewById(R.id.lastDonationDay);
        tvLastDayDonation = (TextView) mView_3.findViewById(R.id.lastDayDonation);
        tvTotalDonation = (TextView) mView_3.findViewById(R.id.totalDonation);

        //view4
        tvTotalConsumption = (TextView) mView_4.findViewById(R.id.loveConsumeTotal);
        tvTotalMember = (TextView) mView_4.findViewById(R.id.totalMember);
        tvTotalMerchant = (TextView) mView_4.findViewById(R.id.totalMerchant);

        //view5
        tvRemainEncourage = (TextView) mView_5.findViewById(R.id.remainEncourage);
        tvRecommendEncourage = (TextView) mView_5.findViewById(R.id.recommendEncourage);
        //view6
        tvEncourageTime = (TextView) mView_6.findViewById(R.id.encourageTime);
        tvDailyLoveValue = (TextView) mView_6.findViewById(R.id.tvDailyLoveValue);
        tvMerchantDailyLoveValue = (TextView) mView_6.findViewById(R.id.tvMerchantDailyLoveValue);


        IYdCustomerAccount ydCustomerAccount = YdCustomerAccount.getInstance();
        // The role read here is remembered so that showHeader() can tell when the account's role
        // type has changed.
        role = ydCustomerAccount.getRole();
        Context context = getActivity();
        headerView = getHeaderView(role);
        // The header and its menu are built from the role-specific header view chosen by
        // getHeaderView().
        header = new SimpleHeaderWithMenu(context, getString(R.string.title_main), headerView);
        final ImageView moreCtl = (ImageView) titleView.findViewById(R.id.title_more);
        // The more button opens a popup anchored to itself, filled from the R.array.main_menu
        // strings.
        moreCtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final DialogPop dialog = new DialogPop(getContext(), moreCtl);
                dialog.show();
                String[] menus = getResources().getStringArray(R.array.main_menu);
                ArrayList<String> res = new ArrayList<>(Arrays.asList(menus));
                dialog.setDate(res);
                dialog.setOnItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        Class cls = null;
                        // Menu positions 0, 1 and 2 open the rules, notice and merchant credit
                        // screens. Any other position leaves cls null, so the popup only closes.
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
                        }
                        if (cls != null) {
                            Intent intent = new Intent(getActivity(), cls);
                            startActivity(intent);
                        }
                        // The popup closes after every choice, whether or not an activity was
                        // started.
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickCancle() {
                        dialog.dismiss();
                    }


                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loop restarts on every resume. The presenter is asked to load only if it has been
        // set and the fragment is marked active, and its own first-use flag decides whether it
        // fetches.
        mHandler.removeMessages(auto_page);
        mHandler.sendEmptyMessageDelayed(auto_page, 4000);
        if (isActive && presenter != null) {
            presenter.start();
        }
    }

    private IBaseHeaderView getHeaderView(IRole role) {
        IBaseHeaderView headerView;
        Context context = getActivity();
        // Only the Guest role code gets the guest header; every other role type gets the member
        // header. Both are attached to titleView.
        if (role.getType() == RoleType.Guest.getCode()) {
            headerView = new MainHeaderViewGuest(context, titleView);
        } else {
            headerView = new MainHeaderViewMember(context, titleView);
        }
        return headerView;
    }


    @Override
    public void show(final MainStatistics mainStatistics) {
        // Page order is: total consume, unit rank, city rank, donation, messenger merchant,
        // messenger and daily love. That makes seven pages, and the count is passed to the dots
        // below.
        final ArrayList<View> views = new ArrayList<>(Arrays.asList(
                mView_1, unitHonorRankItem, cityHonorRankItem,
                mView_3, mView_4, mView_5, mView_6));
        // The overlay shown here is dismissed by the layout listener below, once the pager has
        // laid out the new adapter.
        SVProgressHUD.show(getActivity());
        // A new adapter is set on every call, so each refresh rebuilds the gallery from the same
        // page views.
        mVp_main_update.setAdapter(new ViewPagerGalleryAdapter(views));
        mVp_main_update.setPageTransformer(true, new ZoomOutPageTransformer());
        mVp_main_update.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                SVProgressHUD.dismiss(getActivity());
                mPoint.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Below Jelly Bean the listener is not removed, so it runs again on every
                    // later layout pass.
                    mVp_main_update.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

        });
        // The inactive dots are translucent white and the current dot is opaque white. Both are 7
        // units in size and 5 units apart.
        mPoint.setBackPointColor(0x4dffffff);
        mPoint.setForePointColor(0xffffffff);
        mPoint.setBackPointSize(7f);
        mPoint.setForePointSize(7f);
        mPoint.setPointDistance(5f);
        mPoint.attachViewPager(mVp_main_update, views.size(), true);
        // This base duration of 800 ms applies to swipes until the next automatic step switches it
        // to 1500 ms.
        scroller.setScrollDuration(800);
        scroller.initViewPagerScroll(mVp_main_update);
        mVp_main_update.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // pause auto paging while the user drags
                        mHandler.removeMessages(auto_page);
                        // Resets the faster swipe duration, because an automatic step may have
                        // left the scroller at 1500 ms.
                        scroller.setScrollDuration(800);
                        scroller.initViewPagerScroll(mVp_main_update);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP:
                        // Lifting or cancelling the touch restarts the loop after four seconds.
                        // Returning false leaves the event to the ViewPager, so swiping still
                        // works.
                        mHandler.sendEmptyMessageDelayed(auto_page, 4000);
                        break;
                }
                return false;
            }


        });

        // With null statistics only the pager is rebuilt; the text fields keep whatever they
        // showed before.
        if (mainStatistics != null) {
            MainStatistics.YesterdayData yesterdayData = mainStatistics.getYesterdayData();
            // Each block checks its own section for null, so a partial response fills only the
            // pages it covers.
            if (yesterdayData != null) {
                tvLastDayConsume.setText(String.valueOf(yesterdayData.getYesterdayConsume()));
            }

            // Both rank lists must be non-null here, since getRankHonorList iterates over them
            // directly.
            cityHonorRankItem.setData(getRankHonorList(mainStatistics.getCityHonorRank()));
            unitHonorRankItem.setData(getRankHonorList(mainStatistics.getUnitHonorRank()));
            cityHonorRankItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("asdasd", "onClick: start");
                    // Both rank pages open the same activity. The "rankType" extra tells them
                    // apart, with the value "city" or "unit".
                    Intent intent = new Intent(getActivity(), HomePageLoveActivity.class);
                    intent.putExtra("rankType", "city");
                    startActivity(intent);
                    Log.d("asdasd", "onClick: ok");
                }
            });
            unitHonorRankItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("asdasd", "onClick: start");
                    Intent intent = new Intent(getActivity(), HomePageLoveActivity.class);
                    intent.putExtra("rankType", "unit");
                    startActivity(intent);
                    Log.d("asdasd", "onClick: ok");
                }
            });
            MainStatistics.DonateInfo donateInfo = mainStatistics.getDonateInfo();
            if (donateInfo != null) {
                // Money values go through the unit_cny format string with the raw value as its
                // argument. The last donation date is shown as it arrives.
                tvToDonation.setText(getString(R.string.unit_cny, donateInfo.getWaitDonation()));
                tvLastDonationDay.setText(donateInfo.getLastDonationDate());
                tvLastDayDonation.setText(getString(R.string.unit_cny, donateInfo.getLastDonation()));
                tvTotalDonation.setText(getString(R.string.unit_cny, donateInfo.getTotalDonation()));

            }
            MainStatistics.ConsumptionStatistic consumptionStatistic = mainStatistics.getConsumptionStatistic();
            if (consumptionStatistic != null) {
                tvTotalConsumption.setText(getString(R.string.unit_cny, consumptionStatistic.getTotalConsumption()));
                // Counts use their own unit strings for people and merchants.
                tvTotalMember.setText(getString(R.string.unit_person, consumptionStatistic.getTotalMember()));
                tvTotalMerchant.setText(getString(R.string.unit_merchant, consumptionStatistic.getTotalMerchant()));
            }
            MainStatistics.EncourageStatisticMessenger encourageStatisticMessenger = mainStatistics.getEncourageStatisticMessenger();
            if (encourageStatisticMessenger != null) {
                tvRemainEncourage.setText(getString(R.string.unit_bean, encourageStatisticMessenger.getRemainEncourage()));
                tvRecommendEncourage.setText(getString(R.string.unit_bean, encourageStatisticMessenger.getRecommendEncourage()));
            }
            MainStatistics.LoveValue loveValue = mainStatistics.getLoveValue();
            if (loveValue != null) {
                // The time string goes through StringUtils.convertToString before it is displayed.
                tvEncourageTime.setText(StringUtils.convertToString(loveValue.getMemberLoveProfitTimeStr()));
                // This rounds to two decimals. For example, 3.14159 times 100 is 314.159; rounding
                // gives 314, and dividing by 100f gives 3.14.
                tvDailyLoveValue.setText(String.valueOf(Math.round(loveValue.getMemberLoveDailyValue() * 100) / 100f));
                tvMerchantDailyLoveValue.setText(String.valueOf(Math.round(loveValue.getMerchatLoveDailyValue() * 100) / 100f));

            }
        }

    }

    /**
     * Maps each rank entry, in order, to a bean holding its name and its amount formatted with
     * unit_cny. The list must be non-null; an empty list gives an empty result.
     */
    private List<RankHonorItemBean> getRankHonorList(List<MainStatistics.HonorRank> rankList) {
        List<RankHonorItemBean> list = new ArrayList<>();
        for (MainStatistics.HonorRank honorRank : rankList) {
            RankHonorItemBean itemBean = new RankHonorItemBean();
            itemBean.amount = getString(R.string.unit_cny, honorRank.getAmount());
            itemBean.rankName = honorRank.getRankName();
            list.add(itemBean);
        }
        return list;
    }

    @Override
    public void showHeader() {
        IYdCustomerAccount ydCustomerAccount = YdCustomerAccount.getInstance();
        IRole curRole = ydCustomerAccount.getRole();
        // The header is rebuilt only when the role type differs from the last one seen, for
        // example when a guest becomes a member after signing in. Otherwise the existing header is
        // only restarted.
        if (role.getType() != curRole.getType()) {

            headerView = getHeaderView(curRole);
            // The remembered role is updated so that the next call compares against the new type.
            role = curRole;
            header = new SimpleHeaderWithMenu(getActivity(), getString(R.string.title_main), headerView);
        }
        header.start();
    }


    @Override
    public void setPresenter(IMain presenter) {
        // The presenter is stored only; onResume uses it when the fragment is active.
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void setActive(boolean active) {
        // onResume reads this flag to decide whether to ask the presenter to load.
        isActive = active;
    }
}
