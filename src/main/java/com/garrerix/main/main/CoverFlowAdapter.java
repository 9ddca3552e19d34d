/*
 * Supplies five cards to an AdapterView, each card a different layout that shows one part of a
 * shared MainStatistics object. getView hands off to refreshItemView, which inflates the layout
 * that getViewRes picks, lets getSubView store that layout's TextViews in a ViewHolder tag, and
 * then fills them through setData(int, ViewHolder). The position-to-card mapping is repeated in
 * getViewRes, getSubView and setData, so all three switches must change together. New statistics
 * come in through setData(MainStatistics), which only stores them.
 */
package com.garrerix.main.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavel.util.StringUtils;
import com.garrerix.R;

public class CoverFlowAdapter extends BaseAdapter {
	/**
	 * Caches up to four TextViews of one card so a reused row skips findViewById. Which slots are
	 * filled depends on the card: the donation card uses all four, the total-consume card only
	 * value1.
	 */
	static class ViewHolder {
		public TextView value1;
		public TextView value2;
		public TextView value3;
		public TextView value4;
	}
	
	private Context mContext;
	/**
	 * Null until setData(MainStatistics) runs; while it is null, cards are inflated but keep their
	 * layout's default text.
	 */
	private MainStatistics mMainStatistics = null;
	
	public CoverFlowAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Only stores the reference; existing rows show the new numbers the next time getView runs for
	 * them.
	 */
	public void setData(MainStatistics data) {
		mMainStatistics = data;
	}
	
	@Override
	public int getCount() {
		// Fixed at the five card layouts in getViewRes, whether or not data has arrived.
		return 5;
	}

	@Override
	public Object getItem(int pos) {
		// Every position returns the same statistics object, because each card shows a different
		// slice of it.
		return mMainStatistics;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		return refreshItemView(position, rowView);
	}
	
	private int getViewRes(int position) {
		int layoutID = 0;
		// position % 5 picks the card; for example, position 2 gives main_donation2, and position
		// 7 would wrap around to the same card.
		switch (position % 5) {
		case 0:
			layoutID = R.layout.main_total_consume2;
			break;
		case 1:
			layoutID = R.layout.main_love_messenger_merchant2;
			break;
		case 2:
			layoutID = R.layout.main_donation2;
			break;
		case 3:
			layoutID = R.layout.main_messenger2;
			break;
		case 4:
			layoutID = R.layout.main_daily_love2;
			break;
		}
		return layoutID;
	}
	
	private View refreshItemView(int position, View rowView) {
		// The holder is built only when a new view is inflated; a recycled view keeps the holder
		// it was tagged with.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(getViewRes(position), null);

			ViewHolder viewHolder = new ViewHolder();
			getSubView(position, viewHolder, rowView);
			rowView.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder) rowView.getTag();
		if (mMainStatistics != null) {
			setData(position, holder);
		}
		
		return rowView;
	}
	
	private void getSubView(int position, ViewHolder holder, View rowView) {
		switch (position % 5) {
		case 0:
			holder.value1 = (TextView) rowView.findViewById(R.id.lastDayConsume);
			break;
		case 1:
			holder.value1 = (TextView) rowView.findViewById(R.id.loveConsumeTotal);
			holder.value2 = (TextView) rowView.findViewById(R.id.totalMember);						
			holder.value3 = (TextView) rowView.findViewById(R.id.totalMerchant);
			break;
		case 2:			
			holder.value1 = (TextView) rowView.findViewById(R.id.toDonation);
			holder.value2 = (TextView) rowView.findViewById(R.id.lastDonationDay);
			holder.value3 = (TextView) rowView.findViewById(R.id.lastDayDonation);
			holder.value4 = (TextView) rowView.findViewById(R.id.totalDonation);
			break;
		case 3:
			holder.value1 = (TextView) rowView.findViewById(R.id.remainEncourage);			
			holder.value3 = (TextView) rowView.findViewById(R.id.recommendEncourage);
			break;
		case 4:
			holder.value1 = (TextView) rowView.findViewById(R.id.encourageTime);
			holder.value2 = (TextView) rowView.findViewById(R.id.tvDailyLoveValue);
			holder.value3 = (TextView) rowView.findViewById(R.id.tvMerchantDailyLoveValue);
			break;
		}
	}
	
	/**
	 * Fills the holder's slots from the matching MainStatistics section and skips the card when
	 * that section is null. Amounts are wrapped in the unit_cny, unit_person, unit_merchant or
	 * unit_bean strings, or passed to StringUtils.fromDouble with 2 as the second argument.
	 */
	private void setData(int position, ViewHolder holder) {
		Context context = mContext;		
		switch (position % 5) {
		case 0:
			if (mMainStatistics != null) {
				MainStatistics.YesterdayData yesterdayData = mMainStatistics.getYesterdayData();
				if (yesterdayData != null) {
					holder.value1.setText(StringUtils.fromDouble(mMainStatistics.getYesterdayData().getYesterdayConsume(), 2));
				}
			}
			break;
		case 1:
			if (mMainStatistics != null) {			
				MainStatistics.ConsumptionStatistic consumptionStatistic = mMainStatistics.getConsumptionStatistic();
				if (consumptionStatistic != null) {
					holder.value1.setText(context.getString(R.string.unit_cny, consumptionStatistic.getTotalConsumption()));
					holder.value2.setText(context.getString(R.string.unit_person, consumptionStatistic.getTotalMember()));
					holder.value3.setText(context.getString(R.string.unit_merchant, consumptionStatistic.getTotalMerchant()));
				}
			}
			break;
		case 2:
			//捐赠额
			if (mMainStatistics != null) {
				MainStatistics.DonateInfo donateInfo = mMainStatistics.getDonateInfo();
				if (donateInfo != null) {					
					holder.value1.setText(context.getString(R.string.unit_cny, donateInfo.getWaitDonation()));
					// The last donation date is shown as returned, with no unit string.
					holder.value2.setText(donateInfo.getLastDonationDate());
					holder.value3.setText(context.getString(R.string.unit_cny, donateInfo.getLastDonation()));
					holder.value4.setText(context.getString(R.string.unit_cny, donateInfo.getTotalDonation()));
				}
			}
			break;
		case 3:
			//当前鼓励豆额数 - 累计鼓励豆推荐额
			if (mMainStatistics != null) {
				MainStatistics.EncourageStatisticMessenger encourageStatisticMessenger = mMainStatistics.getEncourageStatisticMessenger();
				if (encourageStatisticMessenger != null) {
					holder.value1.setText(context.getString(R.string.unit_bean, encourageStatisticMessenger.getRemainEncourage()));
					holder.value3.setText(context.getString(R.string.unit_bean, encourageStatisticMessenger.getRecommendEncourage()));
				}
			}
			break;
		case 4:
			//鼓励次数,会员爱心日均值,商户爱心日均值
			if (mMainStatistics != null) {
				MainStatistics.LoveValue values = mMainStatistics.getLoveValue();
				if (values != null) {
					holder.value1.setText(StringUtils.convertToString(values.getMemberLoveProfitTimeStr()));
					holder.value2.setText(StringUtils.fromDouble(values.getMemberLoveDailyValue(), 2));
					holder.value3.setText(StringUtils.fromDouble(values.getMerchatLoveDailyValue(), 2));
				}
			}
			break;
		}
	}
}
