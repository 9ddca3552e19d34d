/*
 * Shows one daily settlement, loaded by the id passed in the Intent, and lets the user revoke it.
 * init reads the extras, looks up the views and calls loadDetail, which fills the summary, amounts
 * and status and stores settleStatus. updateCancelBtn runs after each load and in every onResume;
 * it enables the revoke button only for certain statuses, outside the TimeUtils.isOverTime17
 * window and, when a date was passed, only while that date counts as today. A confirmed revoke
 * sends DailySettleCancelRequest, then returns result 40 and finishes. The title menu opens
 * TransferRecordsActivity.
 */
package com.garrerix.myfunc.dailysettle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.meldavel.net.Business;
import com.meldavel.net.INetRequest;
import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.StringUtils;
import com.meldavel.util.TimeUtils;
import com.garrerix.R;
import com.garrerix.base.TurnoverStatus;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.view.GlobalDialogHelper;

/**
 * 流水单详情
 */

public class DailySettleDetailActivity extends BaseActivity {

    //摘要
    private TextView tvSerialNum;
    private TextView tvDate;
    private TextView tvAmount;

    //结算信息
    private TextView tvManagementFee;
    private TextView tvPaid;
    private TextView tvToPay;

    //登记
    private TextView tvStatus;
    private TextView tvRegTime;

    private TextView tvCancel;

    /**
     * 0 means no id arrived in the Intent, and then no detail is loaded.
     */
    private long dailySettleId;
    /**
     * Optional date text in the form yyyy-MM-dd; when it is null or empty, the today check is
     * skipped.
     */
    private String dayTime;
    /**
     * Stays null until loadDetail succeeds; while it is null the menu ignores taps and the revoke
     * button stays disabled.
     */
    private TurnoverStatus settleStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        // onBackPressed and the revoke success both go through finish, so they all use this exit
        // animation.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the button on every resume, because the time-based rules can change while the
        // screen is in the background. Before the detail arrives, settleStatus is null, so the
        // button shows gray and disabled.
        updateCancelBtn();
    }

    private void updateCancelBtn() {
        // Example: status NotPaid, isOverTime17 false, and dayTime parsed as today gives true, so
        // the button is red and enabled; if any one of these fails, it is gray and disabled.
        boolean flag = settleStatus == TurnoverStatus.NotPaid || settleStatus == TurnoverStatus.SerialNumEmpty;
        if (StringUtils.isEmpty(dayTime)) {
            flag = flag && !TimeUtils.isOverTime17();
        } else{
            flag = flag && !TimeUtils.isOverTime17() && !TimeUtils.isNotToday(TimeUtils.getDate(dayTime,"yyyy-MM-dd").getTime());
        }

        int color = flag ? R.color.textRed : R.color.textGray;
        tvCancel.setTextColor(ContextCompat.getColor(this,color));
        tvCancel.setEnabled(flag);
    }

    private void init() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which skips the load below.
        dailySettleId = intent.getLongExtra("dailySettleId", 0);
        dayTime = intent.getStringExtra("dailySettleDate");
        initView();
        if (dailySettleId != 0) {
            SVProgressHUD.show(this);
            loadDetail();
        }
    }

    private void initView() {
        CustomTitleAdapter adapter = new CustomTitleAdapter(this, R.layout.activity_daily_settle_detail, R.layout.title_with_text_menu, R.id.title);
        adapter.enableBack(null, R.id.iv_myactivity_back);
        View titleView = adapter.getTitleView();
        TextView title = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        title.setText(R.string.mine_daily_settle);
        TextView menuCtr = (TextView) titleView.findViewById(R.id.tvMenu);
        menuCtr.setText(R.string.mine_daily_settle_detail_menu);
        menuCtr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settleStatus == null) {
                    return;
                }
                Intent intent = new Intent(DailySettleDetailActivity.this, TransferRecordsActivity.class);
                intent.putExtra("dailySettleId", dailySettleId);
                intent.putExtra("dailySettleDate", dayTime);
                // Sends the status as its numeric code, plus the id and date, so the records
                // screen gets the same context.
                intent.putExtra("dailySettleStatus", settleStatus.getCode());
                startActivity(intent);
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });

        tvCancel = (TextView) adapter.getContentView().findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalDialogHelper.show(DailySettleDetailActivity.this, getString(R.string.mine_daily_settle_detail_cancel_confirm), new GlobalDialog.OnClickListenerDog() {
                    @Override
                    public void click(boolean dog) {
                        // The revoke is sent only when the dialog reports true; otherwise nothing
                        // happens.
                        if (dog) {
                            SVProgressHUD.show(DailySettleDetailActivity.this);
                            cancelDailySettle();
                        }
                    }
                });
            }
        });

        tvSerialNum = (TextView) findViewById(R.id.tvSerialNum);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvAmount = (TextView) findViewById(R.id.tvAmount);

        tvManagementFee = (TextView) findViewById(R.id.tvManagementFee);
        tvPaid = (TextView) findViewById(R.id.tvPaid);
        tvToPay = (TextView) findViewById(R.id.tvToPay);

        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvRegTime = (TextView) findViewById(R.id.tvRegTime);
    }

    private void cancelDailySettle() {
        INetRequest request = new DailySettleCancelRequest(dailySettleId);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<Business>(this) {
            @Override
            public void onSuccess(Business business) {
                super.onSuccess(business);
                // Returns result code 40 to the caller before closing.
                DailySettleDetailActivity.this.setResult(40);
                DailySettleDetailActivity.this.finish();
            }
        });
    }

    private void loadDetail() {
        INetRequest request = new DailySettleDetailRequest(dailySettleId);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<DailySettleDetailResponse>(this) {
            @Override
            public void onSuccess(DailySettleDetailResponse detailResponse) {
                super.onSuccess(detailResponse);
                tvSerialNum.setText(StringUtils.convertToString(detailResponse.getDailySalesNo()));
                tvDate.setText(StringUtils.convertToString(detailResponse.getSaleDate()));
                // Each amount is shown with 2 decimal places through StringUtils.fromFloat.
                tvAmount.setText(StringUtils.fromFloat(detailResponse.getTotalAmount(), 2));

                tvPaid.setText(StringUtils.fromFloat(detailResponse.getPaidAmount(), 2));
                tvManagementFee.setText(StringUtils.fromFloat(detailResponse.getProfitAmount(), 2));
                tvToPay.setText(StringUtils.fromFloat(detailResponse.getUnpaidAmount(), 2));

                tvRegTime.setText(StringUtils.convertToString(detailResponse.getProfitDateTime()));
                int status = detailResponse.getStatus();

                // The integer status is mapped to a TurnoverStatus, which supplies both the label
                // text and the state that updateCancelBtn checks.
                settleStatus = TurnoverStatus.getTurnoverStatus(status);
                tvStatus.setText(settleStatus.getString());

                // Recomputes the button now that settleStatus is known; before this point it was
                // disabled.
                updateCancelBtn();

            }
        });
    }
}
