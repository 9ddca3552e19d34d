/*
 * Shows a titled ranking of up to five rows, each a name and an amount, inflated from one layout
 * into this LinearLayout. setData sets each row container's visibility from the list size, then
 * fills the name and amount views of the first five entries in order. Touches are only logged
 * before normal handling.
 */
package com.garrerix.customview.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.main.homepagedetail.RankHonorItemBean;

import java.util.List;

/**
 * 自定义荣誉榜
 */

public class RankHonorItem extends LinearLayout {

    /**
     * The title view, then for each row a name view (mCityN), an amount view (mCityN_amountN) and
     * the row container mLeverN whose visibility setData controls; row N shows list entry N-1.
     */
    private TextView mRank_honor_title;
    private TextView mCity1;
    private TextView mCity2;
    private TextView mCity3;
    private TextView mCity4;
    private TextView mCity5;
    private TextView mCity1_amount1;
    private TextView mCity2_amount2;
    private TextView mCity3_amount3;
    private TextView mCity4_amount4;
    private TextView mCity5_amount5;
    private View mLever1;
    private View mLever2;
    private View mLever3;
    private View mLever4;
    private View mLever5;

    public RankHonorItem(Context context) {
        this(context, null);
    }

    public RankHonorItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankHonorItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout must provide every id looked up below; each field is bound once here and
        // reused by every setData call.
        View inflate = inflater.inflate(R.layout.main_love_rank_honor, this);
        mRank_honor_title = (TextView) inflate.findViewById(R.id.rank_honor_title);
        mLever1 = inflate.findViewById(R.id.lever1);
        mLever2 = inflate.findViewById(R.id.lever2);
        mLever3 = inflate.findViewById(R.id.lever3);
        mLever4 = inflate.findViewById(R.id.lever4);
        mLever5 = inflate.findViewById(R.id.lever5);
        mCity1 = (TextView) inflate.findViewById(R.id.city1);
        mCity1_amount1 = (TextView) inflate.findViewById(R.id.amount1);
        mCity2 = (TextView) inflate.findViewById(R.id.city2);
        mCity2_amount2 = (TextView) inflate.findViewById(R.id.amount2);
        mCity3 = (TextView) inflate.findViewById(R.id.city3);
        mCity3_amount3 = (TextView) inflate.findViewById(R.id.amount3);
        mCity4 = (TextView) inflate.findViewById(R.id.city4);
        mCity4_amount4 = (TextView) inflate.findViewById(R.id.amount4);
        mCity5 = (TextView) inflate.findViewById(R.id.city5);
        mCity5_amount5 = (TextView) inflate.findViewById(R.id.amount5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs down and up events under the tag "asdasd" and leaves the return value to
        // LinearLayout's own handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("asdasd", "onClick: ACTION_DOWN!");
                break;
            case MotionEvent.ACTION_UP:
                Log.d("asdasd", "onClick: ACTION_UP!");
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setTitle(String title) {
        mRank_honor_title.setText(title);
    }

    /**
     * Reads rankName and amount from each RankHonorItemBean, in list order.
     */
    public void setData(List<RankHonorItemBean> dates) {
        // An empty list returns at once, so the rows, text and visibility from the previous call
        // stay as they were.
        if (dates.size() == 0) {
            return;
        }

        // For 1 to 5 entries, the first N rows are shown and the rest made INVISIBLE, so they keep
        // their space. For example, 3 entries show rows 1 to 3. Above 5, all five rows are
        // shown.
        switch (dates.size()) {
            case 1:
                mLever1.setVisibility(VISIBLE);
                mLever2.setVisibility(INVISIBLE);
                mLever3.setVisibility(INVISIBLE);
                mLever4.setVisibility(INVISIBLE);
                mLever5.setVisibility(INVISIBLE);
                break;
            case 2:
                mLever1.setVisibility(VISIBLE);
                mLever2.setVisibility(VISIBLE);
                mLever3.setVisibility(INVISIBLE);
                mLever4.setVisibility(INVISIBLE);
                mLever5.setVisibility(INVISIBLE);
                break;
            case 3:
                mLever1.setVisibility(VISIBLE);
                mLever2.setVisibility(VISIBLE);
                mLever3.setVisibility(VISIBLE);
                mLever4.setVisibility(INVISIBLE);
                mLever5.setVisibility(INVISIBLE);
                break;
            case 4:
                mLever1.setVisibility(VISIBLE);
                mLever2.setVisibility(VISIBLE);
                mLever3.setVisibility(VISIBLE);
                mLever4.setVisibility(VISIBLE);
                mLever5.setVisibility(INVISIBLE);
                break;
            case 5:
            default:
                mLever1.setVisibility(VISIBLE);
                mLever2.setVisibility(VISIBLE);
                mLever3.setVisibility(VISIBLE);
                mLever4.setVisibility(VISIBLE);
                mLever5.setVisibility(VISIBLE);
                break;
        }

        // Each index writes its own pair of views. Entries past index 4 match no branch and are
        // skipped, so a list of 7 fills rows 1 to 5 and drops the last two. Rows hidden for a
        // short list keep older text, which stays out of sight.
        for (int i = 0; i < dates.size(); i++) {
            RankHonorItemBean date = dates.get(i);
            if (i == 0) {
                mCity1.setText(date.rankName);
                mCity1_amount1.setText(date.amount);
            } else if (i == 1) {
                mCity2.setText(date.rankName);
                mCity2_amount2.setText(date.amount);
            } else if (i == 2) {
                mCity3.setText(date.rankName);
                mCity3_amount3.setText(date.amount);
            } else if (i == 3) {
                mCity4.setText(date.rankName);
                mCity4_amount4.setText(date.amount);
            } else if (i == 4) {
                mCity5.setText(date.rankName);
                mCity5_amount5.setText(date.amount);
            }
        }
    }

}
