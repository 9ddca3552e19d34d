/*
 * Supplies four statistics pages to a ViewPager. instantiateItem inflates one layout per position,
 * keeps it in a per-page field and fills it from mainStatistics through the matching set*Date
 * helper. setDate swaps in new statistics and runs those helpers again on the kept views, so pages
 * that already exist update without the pager rebuilding them. Each helper checks both the
 * statistics and the view for null, so setDate can run before any page exists.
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

public class HorizontalPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null from the constructor; pages then keep their default text until setDate supplies
     * data.
     */
    private MainStatistics mainStatistics;
    /**
     * The last view inflated for each page, which setDate reads. Each field stays null until its
     * page is first instantiated and is overwritten whenever the pager creates that page again.
     */
    private View TotalConsume;
    private View MessengerMerchan;
    private View Messager;
    private View Donation;
    private View DailyLove2;


    /**
     * The second argument is the initial statistics object, despite its name, and it may be null.
     */
    public HorizontalPagerAdapter(Context context, MainStatistics isTwoWay) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mainStatistics = isTwoWay;
    }


    @Override
    public int getCount() {
        // Positions 0 to 3 map, in that order, to daily love, donation, merchant totals and total
        // consume.
        return 4;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so equality with the
        // view identifies the page.
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                // Inflated with attachToRoot false, so the view can be added explicitly below and
                // also returned as the key.
                view = mLayoutInflater.inflate(R.layout.main_daily_love2, container, false);
                DailyLove2 = view;
                setDailyLove2Date(view);
                break;
            case 1:
                view = mLayoutInflater.inflate(R.layout.main_donation2, container, false);
                Donation = view;
                setDonationDate(view);
                break;
            case 2:
                //爱心消费合作商总数
                view = mLayoutInflater.inflate(R.layout.main_love_messenger_merchant2, container, false);
                MessengerMerchan = view;
                setMessengerMerchanDate(view);
                break;
            case 3:
                view = mLayoutInflater.inflate(R.layout.main_total_consume2, container, false);
                TotalConsume = view;
                setTotalConsumeDate(view);
                break;
            case 4:
                break;
            default:
                view = mLayoutInflater.inflate(R.layout.main_donation2, container, false);
                Donation = view;
                setDonationDate(view);
                break;
        }
        // The view is added here and removed in destroyItem, which receives the same object this
        // method returns.
        container.addView(view);
        return view;
    }

    private void setTotalConsumeDate(View view) {
        if (mainStatistics != null && view != null) {
            TextView tvLastDayConsume = (TextView) view.findViewById(R.id.lastDayConsume);
            MainStatistics.YesterdayData yesterdayData = mainStatistics.getYesterdayData();
            if (yesterdayData != null) {
                // fromDouble gets 2 as its second argument; the view keeps its old text when
                // yesterday's data is missing.
                tvLastDayConsume.setText(StringUtils.fromDouble(yesterdayData.getYesterdayConsume(), 2));
            }
        }
    }

    /**
     * Shows the remaining and recommended encouragement counts wrapped in the unit_bean string,
     * with the same null checks as the other helpers.
     */
    private void setMessagerDate(View view) {
        if (mainStatistics != null && view != null) {
            TextView tvRemainEncourage = (TextView) view.findViewById(R.id.remainEncourage);
            TextView tvRecommendEncourage = (TextView) view.findViewById(R.id.recommendEncourage);
            MainStatistics.EncourageStatisticMessenger encourageStatisticMessenger = mainStatistics.getEncourageStatisticMessenger();
            if (encourageStatisticMessenger != null) {
                tvRemainEncourage.setText(mContext.getString(R.string.unit_bean, encourageStatisticMessenger.getRemainEncourage()));
                tvRecommendEncourage.setText(mContext.getString(R.string.unit_bean, encourageStatisticMessenger.getRecommendEncourage()));
            }

        }
    }

    private void setMessengerMerchanDate(View view) {
        if (mainStatistics != null && view != null) {
            TextView tvTotalConsumption = (TextView) view.findViewById(R.id.loveConsumeTotal);
            TextView tvTotalMember = (TextView) view.findViewById(R.id.totalMember);
            TextView tvTotalMerchant = (TextView) view.findViewById(R.id.totalMerchant);
            MainStatistics.ConsumptionStatistic consumptionStatistic = mainStatistics.getConsumptionStatistic();
            if (consumptionStatistic != null) {
                // Each figure is wrapped in its own unit string resource, for example unit_person
                // for the member count.
                tvTotalConsumption.setText(mContext.getString(R.string.unit_cny, consumptionStatistic.getTotalConsumption()));
                tvTotalMember.setText(mContext.getString(R.string.unit_person, consumptionStatistic.getTotalMember()));
                tvTotalMerchant.setText(mContext.getString(R.string.unit_merchant, consumptionStatistic.getTotalMerchant()));
            }
        }
    }

    private void setDonationDate(View view) {
        if (mainStatistics != null && view != null) {
            TextView tvToDonation = (TextView) view.findViewById(R.id.toDonation);
            TextView tvLastDonationDay = (TextView) view.findViewById(R.id.lastDonationDay);
            TextView tvLastDayDonation = (TextView) view.findViewById(R.id.lastDayDonation);
            TextView tvTotalDonation = (TextView) view.findViewById(R.id.totalDonation);
            MainStatistics.DonateInfo donateInfo = mainStatistics.getDonateInfo();
            if (donateInfo != null) {
                tvToDonation.setText(mContext.getString(R.string.unit_cny, donateInfo.getWaitDonation()));
                // The last donation date is set as returned, with no unit.
                tvLastDonationDay.setText(donateInfo.getLastDonationDate());
                tvLastDayDonation.setText(mContext.getString(R.string.unit_cny, donateInfo.getLastDonation()));
                tvTotalDonation.setText(mContext.getString(R.string.unit_cny, donateInfo.getTotalDonation()));
            }

        }
    }

    private void setDailyLove2Date(View view) {
        if (mainStatistics != null && view != null) {
            TextView tvDailyLoveValue = (TextView) view.findViewById(R.id.tvDailyLoveValue);
            TextView tvMerchantDailyLoveValue = (TextView) view.findViewById(R.id.tvMerchantDailyLoveValue);
            TextView tvEncourageTime = (TextView) view.findViewById(R.id.encourageTime);
            MainStatistics.LoveValue loveValue = mainStatistics.getLoveValue();
            if (loveValue != null) {
                // convertToString is applied to the profit-time text, while both daily values go
                // through fromDouble with 2.
                tvEncourageTime.setText(StringUtils.convertToString(loveValue.getMemberLoveProfitTimeStr()));
                tvDailyLoveValue.setText(StringUtils.fromDouble(loveValue.getMemberLoveDailyValue(), 2));
                tvMerchantDailyLoveValue.setText(StringUtils.fromDouble(loveValue.getMerchatLoveDailyValue(), 2));
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view; the matching field keeps its reference, so setDate can still
        // write into a page that is no longer attached.
        container.removeView((View) object);
    }

    /**
     * The order of the helper calls does not matter, since each touches only its own view and
     * skips it while it is still null.
     */
    public void setDate(MainStatistics mainStatistics) {
        this.mainStatistics = mainStatistics;
        setDailyLove2Date(DailyLove2);
        setDonationDate(Donation);
        setMessengerMerchanDate(MessengerMerchan);
        setTotalConsumeDate(TotalConsume);
    }


}
