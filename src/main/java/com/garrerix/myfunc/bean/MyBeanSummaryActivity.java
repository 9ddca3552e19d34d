/*
 * Shows the user's bean summary and links each total to its record screen. initView builds the
 * titled layout, then initDisplay sends one summary request for the current account's user id and
 * fills the text views when the reply arrives, while initJump wires the rows. The user's role
 * decides which rows appear: merchants do not see the promotion row and service providers do not
 * see the encourage rows. Promotion, encourage and receive rows open MyBeanDetailActivity with the
 * matching type code, and the buyback, give and direct donation rows open their own record
 * activities.
 */
package com.garrerix.myfunc.bean;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.main.mine.buyback.activity.BuyBackRecordsActivity;
import com.garrerix.main.mine.directdonation.activity.DirectDonationRecordsActivity;
import com.garrerix.main.mine.give.activity.GiveGiftRecordsActivity;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;

public class MyBeanSummaryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        initView();
    }

    /**
     * The content view comes from the title adapter, so both helpers look up the summary rows
     * inside it.
     */
    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.mine_bean_summary, R.layout.title_simple, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        View titleView = titleAdapter.getTitleView();
        TextView tvBeansDetail = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        tvBeansDetail.setText(R.string.mine_bean_title);
        View content = titleAdapter.getContentView();
        initDisplay(content);
        initJump(content);
    }

    private void initJump(View content) {
        View flTotalEncourageBeans = content.findViewById(R.id.flTotalEncourageBeans);
        View flTotalPromotionBeans = content.findViewById(R.id.flTotalPromotionBeans);
        View flTotalReceiveBeans = content.findViewById(R.id.flTotalReceiveBeans);
        View flTotalBuybackBeans = content.findViewById(R.id.flTotalBuybackBeans);
        View flTotalGiveBeans = content.findViewById(R.id.flTotalGiveBeans);
        View flTotalDirectDonationBeans = content.findViewById(R.id.flTotalDirectDonationBeans);
        View encoregeVisiable = findViewById(R.id.encoregeVisiable);

        // Role code of the signed-in account, compared with RoleType codes to hide rows; a hidden
        // row gets no click listener.
        int type = YdCustomerAccount.getInstance().getRole().getType();
        if (type == RoleType.Merchant.getCode()) {
            flTotalPromotionBeans.setVisibility(View.GONE);
        } else {
            flTotalPromotionBeans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showBeanDetail(BeanType.Promotion.getCode());
                }
            });
        }
        // Service providers lose both the encourage row and the separate encoregeVisiable view,
        // which is looked up on the whole activity rather than on content.
        if (type == RoleType.ServiceProvider.getCode()) {
            flTotalEncourageBeans.setVisibility(View.GONE);
            encoregeVisiable.setVisibility(View.GONE);
        } else {
            flTotalEncourageBeans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBeanDetail(BeanType.Encourage.getCode());
                }
            });
        }

        // The receive, buyback, give and direct donation rows are wired for every role.
        flTotalReceiveBeans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBeanDetail(BeanType.Receive.getCode());
            }
        });
        flTotalBuybackBeans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuybackBeansDetail();
            }
        });
        flTotalGiveBeans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBeanSummaryActivity.this, GiveGiftRecordsActivity.class);
                // Only the give records screen is started with a "flag" extra of true.
                intent.putExtra("flag", true);
                startActivity(intent);
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        flTotalDirectDonationBeans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBeanSummaryActivity.this, DirectDonationRecordsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });

    }

    private void showBuybackBeansDetail() {
        Intent intent = new Intent(this, BuyBackRecordsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
    }

    /**
     * Opens the shared detail screen; type must be a BeanType code, which MyBeanDetailActivity
     * reads from the "beanType" extra and maps back to a type.
     */
    private void showBeanDetail(int type) {
        Intent intent = new Intent(this, MyBeanDetailActivity.class);
        intent.putExtra("beanType", type);
        startActivity(intent);
        overridePendingTransition(R.anim.in_pre, R.anim.out_pre);

    }

    private void initDisplay(View content) {
        final TextView tvBeansTotal = (TextView) content.findViewById(R.id.tvBeansTotal);
        final TextView tvNormalBeans = (TextView) content.findViewById(R.id.tvNormalBeans);
        final TextView tvToTaxBeans = (TextView) content.findViewById(R.id.tvToTaxBeans);
        final TextView tvLastDayLove = (TextView) content.findViewById(R.id.tvLastDayLove);
        final TextView tvLoveEncourageUnit = (TextView) content.findViewById(R.id.tvLoveEncourageUnit);
        final TextView tvLastDayEncourageBeans = (TextView) content.findViewById(R.id.tvLastDayEncourageBeans);
        final TextView tvTotalEncourageBeans = (TextView) content.findViewById(R.id.tvTotalEncourageBeans);
        final TextView tvTotalPromotionBeans = (TextView) content.findViewById(R.id.tvTotalPromotionBeans);
        final TextView tvTotalReceiveBeans = (TextView) content.findViewById(R.id.tvTotalReceiveBeans);
        final TextView tvTotalBuybackBeans = (TextView) content.findViewById(R.id.tvTotalBuybackBeans);
        final TextView tvTotalGiveBeans = (TextView) content.findViewById(R.id.tvTotalGiveBeans);
        final TextView tvTotalDirectDonationBeans = (TextView) content.findViewById(R.id.tvTotalDirectDonationBeans);

        // The HUD is shown only if it is not already visible, so a second one is not stacked on
        // top.
        if (!SVProgressHUD.isShowing(this)) {
            SVProgressHUD.show(this);
        }
        // The summary is requested for the current account's user id once, when the view is built.
        BeanSummaryRequest request = new BeanSummaryRequest(YdCustomerAccount.getInstance().getAccountInfo().getUserId());
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<BeanSummaryResponse>(this) {

            @Override
            public void onSuccess(BeanSummaryResponse beanSummaryResponse) {
                super.onSuccess(beanSummaryResponse);
                // Balances and the encourage unit go through fromDouble with 2 as the digit
                // argument, and last-day love goes through convertToString.
                tvBeansTotal.setText(StringUtils.fromDouble(beanSummaryResponse.getTotalBeans(), 2));
                tvNormalBeans.setText(StringUtils.fromDouble(beanSummaryResponse.getNormalBeans(), 2));
                tvToTaxBeans.setText(StringUtils.fromDouble(beanSummaryResponse.getToTaxBeans(), 2));
                tvLastDayLove.setText(StringUtils.convertToString(beanSummaryResponse.getLastDayLove()));
                tvLoveEncourageUnit.setText(StringUtils.fromDouble(beanSummaryResponse.getLoveEncourageUnit(), 2));
                // The totals go through setTotalText, which also colors negatives; which overload
                // runs follows each getter's declared return type.
                setTotalText(tvLastDayEncourageBeans, beanSummaryResponse.getLastDayEncourageBeans());
                setTotalText(tvTotalEncourageBeans, beanSummaryResponse.getTotalEncourageBeans());
                setTotalText(tvTotalPromotionBeans, beanSummaryResponse.getTotalRecommendBeans());
                setTotalText(tvTotalReceiveBeans, beanSummaryResponse.getTotalReceivedBeans());
                setTotalText(tvTotalBuybackBeans, beanSummaryResponse.getTotalBuyBackBeans());
                setTotalText(tvTotalGiveBeans, beanSummaryResponse.getTotalGiveBeans());
                setTotalText(tvTotalDirectDonationBeans, beanSummaryResponse.getTotalDirectDonationBeans());
            }

            // Sets the text and switches to the highlight color only for a value below zero, so
            // -5.0 is highlighted while 0 and 5.0 keep the layout's color.
            private void setTotalText(TextView tvTotal, double value) {
                tvTotal.setText(StringUtils.fromDouble(value, 2));
                if (value < 0)
                    tvTotal.setTextColor(ContextCompat.getColor(MyBeanSummaryActivity.this, R.color.textColorDigitHighlight2));
            }

            // Integer form of the same rule, printed through convertToString instead of
            // fromDouble.
            private void setTotalText(TextView tvTotal, int value) {
                tvTotal.setText(StringUtils.convertToString(value));
                if (value < 0)
                    tvTotal.setTextColor(ContextCompat.getColor(MyBeanSummaryActivity.this, R.color.textColorDigitHighlight2));
            }
        });
    }
}
