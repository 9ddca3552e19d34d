/*
 * Feeds a three-page vertical cycle pager with statistic cards built from a MainStatistics
 * snapshot. instantiateItem picks a layout from two keys, the current item of the pager given to
 * the constructor and the requested position, inflates it, fills its TextViews through one of five
 * fill helpers and caches the view in a per-slot field. setDate swaps in a new snapshot and
 * re-runs those helpers on every cached view, while POSITION_NONE lets notifyDataSetChanged
 * rebuild all pages. Each helper skips when the statistics or view is null and leaves layout text
 * untouched when its group is null.
 */
package com.garrerix.main.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.customview.view.animationhelper.VerticalInfiniteCycleViewPager;

/**
 * Viewpager 适配器
 */
public class VerticalPagerAdapter extends PagerAdapter {

    /**
     * Created once from the constructor's context and reused for every page inflation.
     */
    private LayoutInflater mLayoutInflater;

    //日均爱心值
    private View DailyLove21;
    /**
     * Each view field caches the last page inflated for one slot; the digit suffix is the outer
     * pager item plus one (DailyLove21 comes from item 0) and df marks the default branch. A new
     * inflation into a slot overwrites the reference, and a slot never inflated stays null, which
     * the fill helpers tolerate.
     */
    private View DailyLove22;
    private View DailyLove2df;
    private View DailyLovedf;
    //累计捐赠
    private View Donation2;
    //本店消费者/本店商家
    private View MessengerMerchan3;
    //赏金统计，报单赏金
    private View Messager1;
    private View Messager3;
    private View Messagerdf;
    //昨日消费
    private View TotalConsume1;
    private View TotalConsume2;
    private View TotalConsume3;
    private View TotalConsumedf;

    /**
     * Snapshot read by every fill helper; when null, pages show only their layout text.
     */
    private MainStatistics mainStatistics;
    private Context mContext;
    /**
     * Read on each instantiateItem call, so which page set gets built depends on its current item
     * at that moment.
     */
    private VerticalInfiniteCycleViewPager mCpa;

    public VerticalPagerAdapter(Context context, MainStatistics mainStatistics,VerticalInfiniteCycleViewPager vpa) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.mainStatistics = mainStatistics;
        this.mCpa = vpa;
    }

    @Override
    public int getCount() {
        // Fixed at three pages regardless of data; positions 0 to 2 match the inner switch cases.
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page stale, so notifyDataSetChanged destroys and re-instantiates all of
        // them, re-reading mainStatistics and the current item.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, since instantiateItem returns the inflated view itself.
        return view.equals(object);
    }

    /**
     * 每滑倒新的page触发该方法
     * 对page的值进行赋值
     * 根据位置position向容器container增加page布局来显示
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView;
        // Outer branch by the pager's current item, inner by position. Example: current item 1
        // with position 2 inflates main_daily_love2 into DailyLove22 and fills it with
        // setDailyLove2Date; current item 2 with position 0 builds the consumer/merchant card in
        // MessengerMerchan3.
        switch (mCpa.getCurrentItem()) {
            //日均爱心值
            case 0:
                switch (position) {
                    case 0:
                        DailyLove21 = mLayoutInflater.inflate(R.layout.main_daily_love2, container, false);
                        contentView = DailyLove21;
                        setDailyLove2Date(contentView);
                        break;
                    case 1:
                        Messager1 = mLayoutInflater.inflate(R.layout.main_messenger2, container, false);
                        contentView = Messager1;
                        setMessagerDate(contentView);
                        break;
                    case 2:
                        TotalConsume1 = mLayoutInflater.inflate(R.layout.main_total_consume2, container, false);
                        contentView = TotalConsume1;
                        setTotalConsumeDate(contentView);
                        break;
                    // Positions outside 0 to 2 fall back to the position 0 layout, so every inner
                    // branch assigns contentView before it is used.
                    default:
                        DailyLove21 = mLayoutInflater.inflate(R.layout.main_daily_love2, container, false);
                        contentView = DailyLove21;
                        setDailyLove2Date(contentView);
                        break;
                }
                break;
            //累计捐赠
            case 1:
                switch (position) {
                    case 0:
                        Donation2 = mLayoutInflater.inflate(R.layout.main_donation2, container, false);
                        contentView = Donation2;
                        setDonationDate(contentView);
                        break;
                    case 1:
                        TotalConsume2 = mLayoutInflater.inflate(R.layout.main_total_consume2, container, false);
                        contentView = TotalConsume2;
                        setTotalConsumeDate(contentView);
                        break;
                    case 2:
                        DailyLove22 = mLayoutInflater.inflate(R.layout.main_daily_love2, container, false);
                        contentView = DailyLove22;
                        setDailyLove2Date(contentView);
                        break;
                    default:
                        Donation2 = mLayoutInflater.inflate(R.layout.main_donation2, container, false);
                        contentView = Donation2;
                        setDonationDate(contentView);
                        break;
                }
                break;
            //本店消费者/本店商家
            case 2:
                switch (position) {
                    case 0:
                        MessengerMerchan3 = mLayoutInflater.inflate(R.layout.main_love_messenger_merchant2, container, false);
                        contentView = MessengerMerchan3;
                        setMessengerMerchanDate(contentView);
                        break;
                    case 1:
                        Messager3 = mLayoutInflater.inflate(R.layout.main_messenger2, container, false);
                        contentView = Messager3;
                        setMessagerDate(contentView);
                        break;
                    case 2:
                        TotalConsume3 = mLayoutInflater.inflate(R.layout.main_total_consume2, container, false);
                        contentView = TotalConsume3;
                        setTotalConsumeDate(contentView);
                        break;
                    default:
                        MessengerMerchan3 = mLayoutInflater.inflate(R.layout.main_love_messenger_merchant2, container, false);
                        contentView = MessengerMerchan3;
                        setMessengerMerchanDate(contentView);
                        break;
                }
                break;
            //默认页签为第一页
            default:
                switch (position) {
                    case 0:
                        DailyLovedf = mLayoutInflater.inflate(R.layout.main_daily_love2, container, false);
                        contentView = DailyLovedf;
                        setDailyLove2Date(contentView);
                        break;
                    case 1:
                        Messagerdf = mLayoutInflater.inflate(R.layout.main_messenger2, container, false);
                        contentView = Messagerdf;
                        setMessagerDate(contentView);
                        break;
                    case 2:
                        TotalConsumedf = mLayoutInflater.inflate(R.layout.main_total_consume2, container, false);
                        contentView = TotalConsumedf;
                        setTotalConsumeDate(contentView);
                        break;
                    default:
                        DailyLove2df = mLayoutInflater.inflate(R.layout.main_daily_love2, container, false);
                        contentView = DailyLove2df;
                        setDailyLove2Date(contentView);
                        break;
                }
                break;
        }

        // Attaching here is required by the PagerAdapter contract; destroyItem performs the
        // matching removal.
        container.addView(contentView);
        return contentView;
    }

    /**
     * Fills the yesterday card via StringUtils.fromDouble(value, 2); with null YesterdayData the
     * TextView keeps its layout text.
     */
    private void setTotalConsumeDate(View view) {
        if (mainStatistics != null && view != null) {
            TextView lastDayConsume = (TextView) view.findViewById(R.id.lastDayConsume);
            MainStatistics.YesterdayData yesterdayDat =  mainStatistics.getYesterdayData();
            if (yesterdayDat != null) {
                lastDayConsume.setText(StringUtils.fromDouble(yesterdayDat.getYesterdayConsume(), 2));
            }
        }
    }

    /**
     * Both reward amounts go into the unit_bean format string as doubles, so its placeholder must
     * accept a floating value or String.format throws.
     */
    private void setMessagerDate(View view) {
        if (mainStatistics != null && view != null) {
            TextView remainEncourage = (TextView)view.findViewById(R.id.remainEncourage);
            TextView recommendEncourage = (TextView)view.findViewById(R.id.recommendEncourage);
            MainStatistics.EncourageStatisticMessenger encourage = mainStatistics.getEncourageStatisticMessenger();
            if (encourage != null) {
                remainEncourage.setText(mContext.getString(R.string.unit_bean, encourage.getRemainEncourage()));
                recommendEncourage.setText(mContext.getString(R.string.unit_bean, encourage.getRecommendEncourage()));
            }
        }
    }

    /**
     * The total consumption is a double under unit_cny while member and merchant counts are ints
     * under unit_person and unit_merchant, so each placeholder must match its argument type.
     */
    private void setMessengerMerchanDate(View view) {
        if (mainStatistics != null && view != null) {
            TextView loveConsumeTotal = (TextView)view.findViewById(R.id.loveConsumeTotal);
            TextView totalMember = (TextView)view.findViewById(R.id.totalMember);
            TextView totalMerchant = (TextView)view.findViewById(R.id.totalMerchant);
            MainStatistics.ConsumptionStatistic consumptionStatistic =  mainStatistics.getConsumptionStatistic();
            if (consumptionStatistic != null) {
                loveConsumeTotal.setText(mContext.getString(R.string.unit_cny, consumptionStatistic.getTotalConsumption()));
                totalMember.setText(mContext.getString(R.string.unit_person, consumptionStatistic.getTotalMember()));
                totalMerchant.setText(mContext.getString(R.string.unit_merchant, consumptionStatistic.getTotalMerchant()));
            }
        }
    }

    /**
     * The three amounts use unit_cny; the date string is set directly.
     */
    private void setDonationDate(View view) {
        if (mainStatistics != null && view != null) {
            TextView toDonation = (TextView)view.findViewById(R.id.toDonation);
            TextView lastDonationDay = (TextView)view.findViewById(R.id.lastDonationDay);
            TextView lastDayDonation = (TextView)view.findViewById(R.id.lastDayDonation);
            TextView totalDonation = (TextView)view.findViewById(R.id.totalDonation);
            MainStatistics.DonateInfo donateInfo =  mainStatistics.getDonateInfo();
            if (donateInfo != null) {
                toDonation.setText(mContext.getString(R.string.unit_cny, donateInfo.getWaitDonation()));
                lastDonationDay.setText(donateInfo.getLastDonationDate());
                lastDayDonation.setText(mContext.getString(R.string.unit_cny, donateInfo.getLastDonation()));
                totalDonation.setText(mContext.getString(R.string.unit_cny, donateInfo.getTotalDonation()));
            }
        }
    }

    /**
     * Member and merchant daily values go through fromDouble(value, 2), and the member profit time
     * through convertToString.
     */
    private void setDailyLove2Date(View view) {
        if (mainStatistics != null && view != null) {
            TextView tvDailyLoveValue = (TextView)view.findViewById(R.id.tvDailyLoveValue);
            TextView tvMerchantDailyLoveValue = (TextView)view.findViewById(R.id.tvMerchantDailyLoveValue);
            TextView encourageTime = (TextView)view.findViewById(R.id.encourageTime);
            MainStatistics.LoveValue loveValue =  mainStatistics.getLoveValue();
            if (loveValue != null) {
                encourageTime.setText(StringUtils.convertToString(loveValue.getMemberLoveProfitTimeStr()));
                tvDailyLoveValue.setText(StringUtils.fromDouble(loveValue.getMemberLoveDailyValue(), 2));
                tvMerchantDailyLoveValue.setText(StringUtils.fromDouble(loveValue.getMerchatLoveDailyValue(), 2));
            }
        }
    }

    /**
     * 移除page布局
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the cached slot field is not cleared, so setDate keeps updating
        // it until a new inflation replaces the reference.
        container.removeView((View) object);
    }

    /**
     * Replaces the snapshot and pushes it into all thirteen cached slots; null slots are skipped
     * by the helpers' view check, and pages inflated later read the new snapshot directly.
     * Example: if only the item-0 pages exist, DailyLove21, Messager1 and TotalConsume1 refresh
     * and the other ten calls do nothing.
     */
    public void setDate(MainStatistics mainStatistics) {
        this.mainStatistics = mainStatistics;
        setDailyLove2Date(this.DailyLove21);
        setDailyLove2Date(this.DailyLove22);
        setDailyLove2Date(this.DailyLove2df);
        setDailyLove2Date(this.DailyLovedf);

        setDonationDate(this.Donation2);

        setMessengerMerchanDate(this.MessengerMerchan3);

        setMessagerDate(this.Messager1);
        setMessagerDate(this.Messager3);
        setMessagerDate(this.Messagerdf);

        setTotalConsumeDate(this.TotalConsume1);
        setTotalConsumeDate(this.TotalConsume2);
        setTotalConsumeDate(this.TotalConsume3);
        setTotalConsumeDate(this.TotalConsumedf);
    }
}
