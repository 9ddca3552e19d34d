/*
 * Shows paged daily settlement records, flattened into header and body rows, with filter, swipe
 * refresh, load more, a detail screen and a manual settle action. Each page comes from a
 * TurnoverRequest built from offset, limit and queryDate, and is appended to the list owned by
 * groupFlatBo; the adapter uses that same list as its data. loadFlag allows only one load at a
 * time. loadGeneration lets a refresh drop replies from loads started before it. The settle button
 * is enabled only before 17:00 and while the first record is not today's.
 */
package com.garrerix.myfunc.dailysettle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.SystemUtils;
import com.meldavel.net.Business;
import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.StringUtils;
import com.meldavel.util.TimeUtils;
import com.garrerix.R;
import com.garrerix.base.TurnoverStatus;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.ListFilterHelper;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.main.turnover.bean.TurnoverResponseBean;
import com.garrerix.main.turnover.net.TurnoverRequest;

import java.util.Date;
import java.util.List;

/**
 * DailySettleActivity
 *
 * 每日结算
 */

public class DailySettleActivity extends BaseActivity {
    /**
     * Start code for the detail screen; onActivityResult reloads only when this code comes back
     * with result code 40.
     */
    private static final int REQUEST_CODE_SHOW_DETAIL = 1;
    private TextView tvSettle;
    private SwipeRefreshLayout srlRefresher;
    private RecyclerView rvSettleRecords;
    /**
     * Stays null until the first non-null load response creates it in initAdapter, so code that
     * touches it earlier checks for null.
     */
    private SettleRecordsAdapter adapter;
    /**
     * initView inflates a hidden empty view with a white background so the refresh paths can
     * toggle it before any adapter exists. initAdapter then replaces this field with a newly
     * inflated view, and that one is handed to the adapter.
     */
    private View emptyView;
    private BaseGroupFlatBo groupFlatBo;
    /**
     * This is the same list object held inside groupFlatBo's group-flat list, and the adapter is
     * built on it. Clearing it clears the shown data, and reassigning it would detach it from
     * both.
     */
    private List<IGroupFlat> settleRecordList;

    private boolean loadFlag = false;   // 加载锁（解决刷新控件和 onLoadMore 都自动加载问题）
    /**
     * Example: a load captures generation 3, then a refresh raises it to 4; when the old reply
     * arrives it returns early and leaves loadFlag, the list and the spinner to the new load.
     */
    private int loadGeneration = 0;     // 每次 refreshRecods 递增，旧请求的返回将被忽略
    /**
     * Moves forward by limit only after a non-empty page: 0, then 10, then 20.
     */
    private int offset;                 // 加载偏移量
    /**
     * The last chosen filter position. It starts at 0, like queryDate, so picking position 0 first
     * sends no request.
     */
    private int lastPos = 0;
    private int limit = 10;             // 加载的条数
    /**
     * The chosen filter position, passed unchanged to TurnoverRequest.
     */
    private int queryDate = 0;          // 筛选结果标志

    @Override
    public void finish() {
        super.finish();
        // The transition runs after super.finish so the exit animation plays when the screen
        // closes.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so that it plays the same exit animation.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 页面重新展示时刷新设置按钮的状态，应对一些更新设置按钮判断条件的改变，例如时间
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when the list is still empty, so the first
        // state depends only on the 17:00 check.
        updateDailySettleBtn();
    }
    /**
     * 判断当日结算是否生成（时间戳范围在当日）
     * 逻辑依赖：
     *      1.首条数据必为当日
     *      2.每条数据的生成为当日，且只要当日生成一条即变灰
     *
     * @return 是否已当日结算
     */
    private boolean dailySettleGenerated() {
        boolean generated = false;
        // An empty list counts as not generated, which lets the button stay enabled.
        if (settleRecordList.size() > 0) {
            // The first flattened item's sub item is cast to a turnover record, relying on the
            // ordering described above.
            TurnoverResponseBean.ListBeanX turnoverItem = (TurnoverResponseBean.ListBeanX)settleRecordList.get(0).getSubItem();
            // dayTime is parsed with the pattern yyyy-MM-dd; if the result is null, generated
            // stays false.
            Date dayTime = TimeUtils.getDate(turnoverItem.dayTime, "yyyy-MM-dd");
            if (dayTime != null) {
                generated = !TimeUtils.isNotToday(dayTime.getTime());
            }
        }
        return generated;
    }

    /**
     * 更新每日结算按钮的状态（颜色、事件）
     */
    private void updateDailySettleBtn() {
        // Example: at 16:30 with today's record first, the 17:00 check passes but
        // dailySettleGenerated is true, so the button is gray and disabled.
        boolean enabled;
        // 每日17:00后或当日结算已生成时不可用
        enabled = !TimeUtils.isOverTime17() && !dailySettleGenerated();

        int color;
        if (enabled) {
            color = R.color.colorBlueNormal;
            enabled = true;
        } else {
            color = R.color.textGray;
            enabled = false;
        }
        tvSettle.setTextColor(ContextCompat.getColor(this, color));
        // A disabled view does not run its click listener, so taps no longer open the confirm
        // dialog.
        tvSettle.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SHOW_DETAIL && resultCode == 40) {  // 审核详情那边发送刷新指令
            // The reload starts with a progress HUD, like the filter path; swipe refresh relies on
            // its own spinner instead.
            SVProgressHUD.show(this);
            refreshRecods();
        }
    }

    private void init() {
        groupFlatBo = new BaseGroupFlatBo();
        // The list reference is taken before any load, because the load callbacks, the refresh
        // paths and dailySettleGenerated all read it.
        settleRecordList = groupFlatBo.getGrouFlatList().getList();

        initView();
        SVProgressHUD.show(this);
        // loadFlag is still false here, so this first load always goes out.
        loadSettleRecords();
    }

    private void initView() {
        // 适配器
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_daily_settle, R.layout.title_with_filter, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        View titleView = titleAdapter.getTitleView();
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        tvTitle.setText(R.string.mine_daily_settle);
        View contentView = titleAdapter.getContentView();

        // 添加筛选功能
        final TextView tvFilter = (TextView) titleView.findViewById(R.id.tvFilter);
        final ImageView ivFilter = (ImageView) titleView.findViewById(R.id.ivFilter);
        View filter = titleView.findViewById(R.id.llFilter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListFilterHelper.getInstance().showFilter(DailySettleActivity.this, ivFilter, tvFilter, new ListFilterHelper.IListFilterListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Picking the current filter again returns without a request.
                        if (lastPos == position) {
                            return;
                        }
                        // queryDate is set before refreshRecods because the new TurnoverRequest
                        // reads it when it is built.
                        queryDate = position;
                        lastPos = position;
                        SVProgressHUD.show(DailySettleActivity.this);
                        refreshRecods();
                    }
                });
            }
        });

        // RecyclerView
        rvSettleRecords = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        srlRefresher = (SwipeRefreshLayout) contentView.findViewById(R.id.swip_refresh);
        rvSettleRecords.setLayoutManager(new LinearLayoutManager(this));
        emptyView = View.inflate(this, R.layout.item_empty, null);
        LinearLayout layout = (LinearLayout) emptyView.findViewById(R.id.emptyVIew_container);
        layout.setBackgroundColor(Color.WHITE);
        // The empty view stays hidden until a load callback shows it, so no empty message appears
        // while loading.
        emptyView.setVisibility(View.GONE);
        srlRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新表格
                offset = 0;
                // Raising the generation and then clearing loadFlag lets this load start even if
                // one is in flight; the older reply is ignored.
                loadGeneration++;
                loadFlag = false;
                emptyView.setVisibility(View.GONE);
                // Clearing the shared list and then notifying keeps the RecyclerView from holding
                // positions for removed rows.
                settleRecordList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadSettleRecords();
            }
        });
        tvSettle = (TextView) contentView.findViewById(R.id.tvSettle);
        tvSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settlement runs only when the user confirms the dialog.
                GlobalDialogHelper.show(DailySettleActivity.this, getString(R.string.mine_daily_settle_confirm), new GlobalDialog.OnClickListenerDog() {
                    @Override
                    public void click(boolean isOK) {
                        if (isOK) {
                            dailySettle();
                        }
                    }
                });
            }
        });
    }

    /**
     * 手动生成每日结算
     */
    private void dailySettle() {
        SVProgressHUD.show(this);
        DailySettleRequest request = new DailySettleRequest();
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<Business>(this) {

            @Override
            public void onSuccess(Business response) {
                // On success the table reloads from offset 0, and the button is rechecked once a
                // non-empty first page arrives.
                refreshRecods();
            }
        });
    }

    /**
     * 更新表格
     */
    private void refreshRecods() {
        // 刷新表格
        offset = 0;
        loadGeneration++;
        loadFlag = false;
        emptyView.setVisibility(View.GONE);
        settleRecordList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadSettleRecords();
    }

    /**
     * 加载结算记录
     */
    private void loadSettleRecords() {
        // Only one TurnoverRequest at a time, unless a refresh drops the one in flight. Swipe
        // refresh, load-more and filter changes all go through here.
        if (!loadFlag) {
            loadFlag = true;
        } else {
            return;
        }

        // The generation is captured now, so each callback can tell whether a refresh has happened
        // since this request started.
        final int generation = loadGeneration;
        // The offset, limit and queryDate are read at call time; load more therefore asks for the
        // page after the last one appended.
        TurnoverRequest request = new TurnoverRequest(offset, limit, queryDate);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<TurnoverResponseBean>(this) {

            @Override
            public void onSuccess(TurnoverResponseBean response) {
                // super.onSuccess runs even for a stale reply; only the code after it is skipped.
                super.onSuccess(response);
                if (generation != loadGeneration) {
                    return;
                }
                loadFlag = false;
                srlRefresher.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);
                // A null response leaves the adapter uncreated and the list unchanged, though the
                // lock and the spinner are already released.
                if (response != null) {
                    if (adapter == null) {
                        initAdapter();
                    }
                    List<TurnoverResponseBean.ListBeanX> recordList = response.list;    // 取出更新列表
                    // An empty page ends load more and returns without moving offset or rechecking
                    // the button.
                    if (recordList == null || recordList.size() == 0) {
                        // 没有更多
                        adapter.loadMoreEnd();
                        return;
                    }
                    IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                    // The records are added through the group-flat list, whose backing list is
                    // settleRecordList, so the adapter sees them after notify.
                    groupFlat.addGroupItemList(recordList);
                    // Example: after the first page offset goes from 0 to 10, and the next load
                    // asks for records from 10.
                    offset = offset + limit;
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // The button is rechecked because the first record may now be today's.
                    updateDailySettleBtn();
                }
            }

            @Override
            public void onError(int resultCode, String resultMessage) {
                super.onError(resultCode, resultMessage);
                if (generation != loadGeneration) {
                    return;
                }
                loadFlag = false;
                srlRefresher.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);
                // If the first load fails before any adapter exists, there is no load-more state
                // to mark.
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 初始化适配器，采用多Type的BaseMultiItemQuickAdapter
     */
    private void initAdapter() {
        adapter = new SettleRecordsAdapter(settleRecordList);
        // Load-more requests go through loadSettleRecords, so they obey the same lock and
        // generation checks.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadSettleRecords();
            }
        }, rvSettleRecords);
        emptyView = View.inflate(this, R.layout.item_empty, null);
        LinearLayout layout = (LinearLayout) emptyView.findViewById(R.id.emptyVIew_container);
        emptyView.setVisibility(View.GONE);
        // The adapter shows this view only when its data list is empty.
        adapter.setEmptyView(emptyView);
        rvSettleRecords.setAdapter(adapter);
    }

    // Adapter
    private class SettleRecordsAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder> {
        public SettleRecordsAdapter(List<IGroupFlat> data) {
            super(data);
            // View type 0 uses the header layout and type 1 the body layout; the type each
            // IGroupFlat reports picks which one binds.
            addItemType(0, R.layout.item_rv_title);
            addItemType(1, R.layout.item_turnover_body);
        }

        @Override
        protected void convert(BaseViewHolder helper, IGroupFlat groupItem) {
            switch (helper.getItemViewType()) {
                case 0:
                    // Header rows carry their title as a String header.
                    helper.setText(R.id.item_title, (String) groupItem.getHeader());
                    helper.setTextColor(R.id.item_title, ContextCompat.getColor(SystemUtils.getAppContext(), R.color.textColorAux));
                    break;
                case 1:
                    final TurnoverResponseBean.ListBeanX item = (TurnoverResponseBean.ListBeanX) groupItem.getSubItem();
                    helper.setText(R.id.turnoverDataTime, item.dayTime);
                    // Turnover gets the currency-flag prefix; profit on the next line is shown
                    // without it.
                    helper.setText(R.id.turnoverTurnover, mContext.getString(R.string.comsumeLoginGoodsMonneyFlag) + StringUtils.fromDouble(item.turnover, 2));
                    helper.setText(R.id.turnoverProfit, StringUtils.fromDouble(item.profit, 2));
                    helper.addOnClickListener(R.id.item_click);
                    int state = item.status;
                    TurnoverStatus status = TurnoverStatus.getTurnoverStatus(state);
                    String turnoverStringByState = status.getString();
                    helper.setText(R.id.turnoverState, turnoverStringByState);
                    // The red background is set first on every bind and then switched to gray for
                    // the two passed statuses, so recycled rows never keep an old color.
                    helper.setBackgroundRes(R.id.turnoverState, R.drawable.consume_red_shape);
                    if (status == TurnoverStatus.CheckPassed || status == TurnoverStatus.ReCheckPassed) {
                        helper.setBackgroundRes(R.id.turnoverState, R.drawable.consume_gray_shape);
                    }

                    View bodyView = helper.getView(R.id.item_click);
                    // A new listener is set on each bind and captures this row's item, so a tap
                    // opens the record now shown.
                    bodyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DailySettleActivity.this, DailySettleDetailActivity.class);
                            // The detail screen receives the record id and its date; returning
                            // result code 40 causes a reload.
                            intent.putExtra("dailySettleId", item.merchantDailySaleId);
                            intent.putExtra("dailySettleDate", item.dayTime);
                            startActivityForResult(intent, REQUEST_CODE_SHOW_DETAIL);
                            overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
