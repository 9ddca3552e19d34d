/*
 * Shows the user's bean account in two panes: a summary of totals fetched once at creation, and a
 * grouped detail list fetched in pages. A switch bar toggles the panes. The detail list loads when
 * that pane is chosen, until a non-empty page has arrived, then grows by load-more pages of limit
 * rows and restarts from the first page on a date filter change or pull-to-refresh. The fields
 * offset, flag and detailGeneration, together with the item list held by groupFlatBo, keep one
 * detail request current and drop late replies. Whether the summary reports any register beans
 * picks the summary layout and whether detail rows show a register column.
 */
package com.garrerix.myfunc.bean;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.ListFilterHelper;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.view.FreeSwitchBar;
import com.garrerix.customview.view.TimeLineDecoration;

import java.util.List;

public class MyBonusPointActivity extends BaseActivity {
    /**
     * These values are compared directly with FreeSwitchBar positions, so position 0 must be the
     * summary pane and position 1 the detail pane.
     */
    private static final int SHOW_TYPE_SUMMARY = 0;
    private static final int SHOW_TYPE_DETAIL = 1;

    private BaseGroupFlatBo groupFlatBo;// 构造伪多级列表
    /**
     * Taken from groupFlatBo's list and passed to the adapter; the filter, tab and refresh
     * handlers clear it directly to drop all loaded rows.
     */
    private List<IGroupFlat> bonusPointItemList;
    private BonusPointAdapter adapter;
    private RecyclerView rvBonusPointDetail;
    private View contentView;

    //title
    private TextView tvTotalIncome;
    private TextView tvTotalEncourage;
    private TextView tvTotalEncourageTitle;
    private TextView tvTotalReceive;
    private TextView tvTotalReceiveTitle;
    private TextView tvTotalRegister;
    private TextView tvTotalRegisterTitle;
    private TextView tvTotalPromotion;
    private TextView tvTotalPromotionTitle;
    private TextView tvTotalExpense;
    private TextView tvTotalBuyback;
    private TextView tvTotalBuybackTitle;
    private TextView tvTotalGive;
    private TextView tvTotalGiveTitle;
    private TextView tvTotalDirectDonation;
    private TextView tvTotalDirectDonationTitle;
    private TextView tvPlatformFee;
    private TextView tvPlatformFeeTitle;
    private SwipeRefreshLayout srlRefresher;
    //头部
    private TextView tvBonusPoinTotal;
    private TextView tvLastDayLove;
    private TextView tvLoveEncourageUnit;
    private TextView tvLastDayEncourageBeans;
    private TextView tvNormalBeans;
    private TextView tvToTaxBeans;

    private int showType = SHOW_TYPE_SUMMARY;// 0是统计，1是详情

    // param for net request
    private int limit = 10;
    private int offset = 0;

    // ui property
    private int currentPosition = 0;
    private boolean firstUse=true;

    /**
     * Filter position chosen in the title filter, sent as the date argument of each detail
     * request; 0 until the user picks another.
     */
    private int queryDate = 0;
    /**
     * Last filter position applied; picking the same position again sends no request.
     */
    private int lastPos=0;
    /**
     * Empty view for the detail list; made visible after each current reply and hidden when a
     * pull-to-refresh starts.
     */
    private View emptyView;
    private boolean flag;
    /**
     * Incremented on each filter change and refresh; every request captures it, so a reply sent at
     * 2 that arrives after a refresh has made it 3 is ignored.
     */
    private int detailGeneration = 0;
    /**
     * Stays false until a non-empty detail page arrives; while false, choosing the detail tab
     * reloads from offset 0.
     */
    private boolean detailFetched=false;
    /**
     * Set from the summary reply before initSummary runs; it picks which income stub is inflated
     * and, at bind time, whether detail rows show register values.
     */
    private boolean showRegBonus =false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the custom exit animation to every close, including the back key, which routes
        // here.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * groupFlatBo and its list are set up before the views so the handlers wired in initView and
     * initDetail never see a null list; the summary is then requested while the detail list waits
     * for its tab.
     */
    private void init() {
        groupFlatBo = new BaseGroupFlatBo();
        bonusPointItemList = groupFlatBo.getGrouFlatList().getList();
        initView();
        SVProgressHUD.show(this);
        loadSummaryData();
    }

    private void initView() {
        CustomTitleAdapter cta = new CustomTitleAdapter(this, R.layout.activity_bonus_point, R.layout
                .title_with_filter, R.id.title);
        cta.enableBack(null, R.id.iv_myactivity_back);
        TextView titleCtr = (TextView) cta.getTitleView().findViewById(R.id.tv_myactivity_title);
        cta.setTrasprentTilte();
        titleCtr.setText(R.string.mine_bean_title);
        View titleView = cta.getTitleView();
        // Content view from the title adapter; all pane views are looked up under it or under the
        // activity root.
        contentView = cta.getContentView();
        tvBonusPoinTotal= (TextView) contentView.findViewById(R.id.tvBonusPoinTotal);
        tvLastDayLove= (TextView) contentView.findViewById(R.id.tvLastDayLove);
        tvLoveEncourageUnit= (TextView) contentView.findViewById(R.id.tvLoveEncourageUnit);
        tvLastDayEncourageBeans= (TextView) contentView.findViewById(R.id.tvLastDayEncourageBeans);
        tvNormalBeans= (TextView) contentView.findViewById(R.id.tvNormalBeans);
        tvToTaxBeans= (TextView) contentView.findViewById(R.id.tvToTaxBeans);
        final TextView tvFilter = (TextView) titleView.findViewById(R.id.tvFilter);
        final ImageView ivFilter = (ImageView) titleView.findViewById(R.id.ivFilter);

        // The filter controls start hidden because the summary pane shows first; the tab handler
        // shows them only for the detail pane.
        tvFilter.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
        View filter = titleView.findViewById(R.id.llFilter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListFilterHelper.getInstance().showFilter(MyBonusPointActivity.this, ivFilter, tvFilter, new ListFilterHelper.IListFilterListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A new filter position empties the list, restarts at offset 0, bumps the
                        // generation so any reply in flight is dropped, and clears flag so the new
                        // request can go out at once.
                        if(lastPos!=position){
                            queryDate=position;
                            offset=0;
                            bonusPointItemList.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            detailGeneration++;
                            flag = false;
                            lastPos=position;
                            SVProgressHUD.show(MyBonusPointActivity.this);
                            loadDetailData();
                        }
                    }
                });
            }
        });
        final View llSummary = contentView.findViewById(R.id.llSummary);
        final View flDetail = contentView.findViewById(R.id.flDetail);
        FreeSwitchBar fsbSummaryDetail = (FreeSwitchBar) contentView.findViewById(R.id.switcher);
        fsbSummaryDetail.setText(this.getString(R.string.mine_bean_title_total), this.getString(R.string.mine_bean_detail));
        fsbSummaryDetail.setOnItemChoosePosition(new FreeSwitchBar.onChooseViewItemSelectListener() {
            @Override
            public void selectItemPosision(int position) {
                // Choosing the pane already shown does nothing.
                if (MyBonusPointActivity.this.showType != position) {
                    int filterVisibility=View.VISIBLE;
                    if (position == SHOW_TYPE_SUMMARY) {
                        filterVisibility=View.GONE;
                        llSummary.setVisibility(View.VISIBLE);
                        flDetail.setVisibility(View.GONE);
                    } else {
                        filterVisibility=View.VISIBLE;
                        llSummary.setVisibility(View.GONE);
                        flDetail.setVisibility(View.VISIBLE);
                        // Once a non-empty page has arrived, returning to this tab keeps the
                        // earlier rows and offset instead of reloading; if a request is still
                        // current, loadDetailData sends nothing.
                        if(!detailFetched){
                            offset = 0;
                            bonusPointItemList.clear();
                            currentPosition = position;
                            SVProgressHUD.show(MyBonusPointActivity.this);
                            loadDetailData();
                        }
                    }
                    tvFilter.setVisibility(filterVisibility);
                    ivFilter.setVisibility(filterVisibility);
                    showType = position;
                }
            }
        });
        // showType already equals SHOW_TYPE_SUMMARY, so even if this call fires the listener, the
        // equality check makes it a no-op.
        fsbSummaryDetail.setItemPosition(SHOW_TYPE_SUMMARY);
        initDetail(contentView);//需要放在adapter初始化前
    }

    private void loadSummaryData() {
        BonusPointSummaryRequest request = new BonusPointSummaryRequest();
        // The summary is requested only once, from init; initSummary inflates a ViewStub, which
        // can be inflated only once.
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<BonusPointSummaryResponse>(this) {

            @Override
            public void onSuccess(BonusPointSummaryResponse bonusPointSummaryResponse) {
                super.onSuccess(bonusPointSummaryResponse);
                // A null reply still builds the summary layout, without the register row, but
                // leaves its values at the layout defaults because refreshSummary is skipped.
                if(bonusPointSummaryResponse==null){
                    showRegBonus=false;
                    initSummary(contentView);
                }else{
                    double regBeans= bonusPointSummaryResponse.getTotalRegisterBeans();
                    // The register row appears only for a nonzero total: 0.0 picks the no-register
                    // stub, while 12.5 picks the one with a register row.
                    showRegBonus=regBeans==0?false:true;
                    // initSummary must run before refreshSummary, because it assigns the total and
                    // title fields that refreshSummary writes.
                    initSummary(contentView);
                    refreshSummary(bonusPointSummaryResponse);
                }
            }
        });
    }

    private void refreshSummary(BonusPointSummaryResponse data) {
        // The header values come from contentView fields set in initView; the totals below use
        // fields assigned by initSummary.
        tvBonusPoinTotal.setText(StringUtils.fromDouble(data.getTotalBeans(), 2));
        tvLastDayLove.setText(StringUtils.convertToString(data.getLastDayLove()));
        tvLoveEncourageUnit.setText(StringUtils.fromFloat(data.getLoveEncourageUnit(), 2));
        tvLastDayEncourageBeans.setText(StringUtils.fromFloat(data.getLastDayEncourageBeans(), 2));
        tvNormalBeans.setText(StringUtils.fromDouble(data.getNormalBeans(), 2));
        tvToTaxBeans.setText(StringUtils.fromDouble(data.getToTaxBeans(), 2));

        tvTotalIncome.setText(StringUtils.fromDouble(data.getTotalRevenueBeans(), 2));
        tvTotalEncourage.setText(StringUtils.fromDouble(data.getTotalEncourageBeans(), 2));
        tvTotalReceive.setText(StringUtils.fromDouble(data.getTotalReceivedBeans(), 2));
        // tvTotalRegister is assigned only when showRegBonus is true, so this guard keeps the
        // write off a null field.
        if(showRegBonus){
            tvTotalRegister.setText(StringUtils.fromDouble(data.getTotalRegisterBeans(), 2));
        }
        tvTotalPromotion.setText(StringUtils.fromDouble(data.getTotalRecommendBeans(), 2));

        tvTotalExpense.setText(StringUtils.fromDouble(data.getTotalExpenseBeans(), 2));
        tvTotalBuyback.setText(StringUtils.fromDouble(data.getTotalWithdrawBeans(), 2));
        tvTotalGive.setText(StringUtils.fromDouble(data.getTotalTransferBeans(), 2));
        tvTotalDirectDonation.setText(StringUtils.fromDouble(data.getTotalDirectDonationBeans(), 2));
        tvPlatformFee.setText(StringUtils.fromDouble(data.getPlatformManageBeans(), 2));
    }

    private void loadDetailData() {
        // flag allows only one current detail request, so load-mores arriving together cannot
        // fetch the same offset twice. A filter change or pull-to-refresh supersedes it, and
        // replies to superseded requests are ignored. Both onSuccess and onError of the current
        // request reset it; a callback path that skipped the reset would block all later detail
        // loads.
        if (!flag) {
            flag = true;
            final int generation = detailGeneration;
            // Offset and filter are read now, when the request is sent, so later changes apply
            // only to the next request.
            final BonusPointDetailRequest request = new BonusPointDetailRequest(limit, offset, queryDate);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<BonusPointDetailResponse>(this) {
                @Override
                public void onSuccess(BonusPointDetailResponse response) {
                    super.onSuccess(response);
                    if (generation != detailGeneration)
                        return;
                    flag = false;
                    // Stops the pull-to-refresh spinner whether this reply came from a refresh, a
                    // filter change or a load-more.
                    srlRefresher.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                    if (response != null) {
                        // The adapter is created on the first successful reply with a non-null
                        // response, so load-more and the empty view exist only from then on.
                        if (adapter == null) {
                            initAdapter();
                        }
                        // A non-empty page is appended and moves offset on by limit, for example
                        // from 10 to 20; an empty or null list means no further pages.
                        if (response.getList() != null && response.getList().size() != 0) {
                            detailFetched=true;
                            IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                            groupFlat.addGroupItemList(response.getList());
                            offset += limit;
                            adapter.notifyDataSetChanged();
                            // Tells the adapter this load-more finished so it can request the next
                            // page when the list end is reached again.
                            adapter.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Marks the list as finished so the adapter stops asking for more
                            // pages; a filter change or refresh starts over from offset 0.
                            adapter.loadMoreEnd();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if (generation != detailGeneration)
                        return;
                    flag = false;
                    srlRefresher.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                    // No adapter exists if no successful reply has arrived yet; otherwise the
                    // failed page is reported so load-more can be retried.
                    if (adapter != null)
                        adapter.loadMoreFail();
                }
            });
        }
    }

    /**
     * Binds the adapter to the same list the handlers clear; each load-more calls loadDetailData,
     * which sends nothing while flag is set.
     */
    private void initAdapter() {
        adapter = new BonusPointAdapter(bonusPointItemList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDetailData();
            }
        }, rvBonusPointDetail);
        rvBonusPointDetail.setAdapter(adapter);
        // This view becomes the adapter's empty view and replaces the one from initDetail in the
        // emptyView field, so later visibility changes act on it.
        emptyView = View.inflate(this, R.layout.item_empty, null);
        LinearLayout layout = (LinearLayout) emptyView.findViewById(R.id.emptyVIew_container);
        emptyView.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);

    }

    /**
     * Must run before any detail reply arrives, since replies use srlRefresher and initAdapter
     * attaches to rvBonusPointDetail.
     */
    private void initDetail(View contentView) {
        rvBonusPointDetail = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        srlRefresher = (SwipeRefreshLayout) contentView.findViewById(R.id.swip_refresh);
        rvBonusPointDetail.setLayoutManager(new LinearLayoutManager(this));
        emptyView = View.inflate(this, R.layout.item_empty, null);
        LinearLayout layout = (LinearLayout) emptyView.findViewById(R.id.emptyVIew_container);
        layout.setBackgroundColor(Color.WHITE);
        emptyView.setVisibility(View.GONE);
        srlRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page: it bumps the generation so replies
                // in flight are dropped, clears flag so the new request is not blocked, and
                // empties the list before reloading.
                offset = 0;
                detailGeneration++;
                flag = false;
                emptyView.setVisibility(View.GONE);
                bonusPointItemList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                loadDetailData();
            }
        });
    }

    private void initSummary(View contentView) {
        ViewStub vstotalIncome;
        // Exactly one of the two income stubs is inflated, chosen by showRegBonus; the other stays
        // a stub.
        if(showRegBonus){
            vstotalIncome= (ViewStub)  contentView.findViewById(R.id.totalIncome);
        }else{
            vstotalIncome= (ViewStub)  contentView.findViewById(R.id.totalIncomeNoRegBonus);
        }
        vstotalIncome.inflate();
        // The income fields are found from the activity root, which returns the first view with
        // each id in the hierarchy, while the expense fields below are looked up inside
        // expenseView because that section reuses the same ids.
        if(showRegBonus){
            ((TextView)findViewById(R.id.tvTotalType)).setText(R.string.bonus_point_total_income);
        }
        tvTotalIncome = (TextView) findViewById(R.id.tvTotalAmount);
        tvTotalEncourageTitle = (TextView) findViewById(R.id.tvTitle1);
        tvTotalReceiveTitle = (TextView) findViewById(R.id.tvTitle2);
        // The third title and value rows exist only in the register stub; otherwise these fields
        // stay null, which is why every later use checks showRegBonus.
        if(showRegBonus){
            tvTotalRegisterTitle = (TextView) findViewById(R.id.tvTitle3);
        }
        tvTotalPromotionTitle = (TextView) findViewById(R.id.tvTitle4);
        tvTotalEncourage = (TextView) findViewById(R.id.tvValue1);
        tvTotalReceive = (TextView) findViewById(R.id.tvValue2);
        if(showRegBonus){
            tvTotalRegister = (TextView) findViewById(R.id.tvValue3);
        }
        tvTotalPromotion = (TextView) findViewById(R.id.tvValue4);
        View expenseView = contentView.findViewById(R.id.totalExpense);
        ((TextView) expenseView.findViewById(R.id.tvTotalType)).setText(R.string.bonus_point_total_expense);
        tvTotalExpense = (TextView) expenseView.findViewById(R.id.tvTotalAmount);
        // The total expense figure is drawn in red, unlike the income total.
        tvTotalExpense.setTextColor(ContextCompat.getColor(this, R.color.textRed));
        tvTotalBuybackTitle = (TextView) expenseView.findViewById(R.id.tvTitle1);
        tvTotalGiveTitle = (TextView) expenseView.findViewById(R.id.tvTitle2);
        tvTotalDirectDonationTitle = (TextView) expenseView.findViewById(R.id.tvTitle3);
        tvPlatformFeeTitle = (TextView) expenseView.findViewById(R.id.tvTitle4);
        tvTotalBuyback = (TextView) expenseView.findViewById(R.id.tvValue1);
        tvTotalGive = (TextView) expenseView.findViewById(R.id.tvValue2);
        tvTotalDirectDonation = (TextView) expenseView.findViewById(R.id.tvValue3);
        tvPlatformFee = (TextView) expenseView.findViewById(R.id.tvValue4);

        tvTotalEncourageTitle.setText(R.string.mine_bean_total_encourage_beans);
        tvTotalReceiveTitle.setText(R.string.mine_bean_total_receive_beans);
        if(showRegBonus) {
            tvTotalRegisterTitle.setText(R.string.mine_bean_total_register_beans);
        }
        tvTotalPromotionTitle.setText(R.string.mine_bean_total_promotion_beans);
        tvTotalBuybackTitle.setText(R.string.mine_bean_total_buyback_beans);
        tvTotalGiveTitle.setText(R.string.mine_bean_total_give_beans);
        tvTotalDirectDonationTitle.setText(R.string.mine_bean_total_direct_donation_beans);
        tvPlatformFeeTitle.setText(R.string.mine_bean_management_fee);
    }

    /**
     * Builds each row from the flat group list: header rows get a date title, body rows get that
     * day's values for each bean category.
     */
    private class BonusPointAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder> {

        // item types: 0 = group header, 1 = group body
        public BonusPointAdapter(List<IGroupFlat> data) {
            super(data);
            // Rows of type 0 use the header layout and rows of type 1 the body layout; items of
            // any other type have no layout here.
            addItemType(0, R.layout.mine_bonus_point_detail_header);
            addItemType(1, R.layout.mine_bonus_point_detail_body);
        }

        @Override
        protected void convert(BaseViewHolder helper, IGroupFlat item) {
            switch (helper.getItemViewType()) {
                case 0:
                    // getHeader is cast to String; an empty header skips setTitle, so a reused
                    // view keeps the title it showed before.
                    String header = (String) item.getHeader();
                    TimeLineDecoration tldHeader = (TimeLineDecoration) helper
                            .getView(R.id.tldHeader);
                    if (!TextUtils.isEmpty(header))
                        tldHeader.setTitle(header);
                    break;
                case 1:
                    // Body rows carry a BonusPointItem as their sub-item; the cast fails for any
                    // other type.
                    BonusPointItem subItem = (BonusPointItem) item.getSubItem();
                    TimeLineDecoration tldTime = (TimeLineDecoration) helper
                            .getView(R.id.tldTime);
                    tldTime.setTitleGone();
                    helper.setText(R.id.tvGenTime, subItem.getDayTime());
                    helper.setText(R.id.tvEncourage, StringUtils.fromDouble(subItem.getEncourageBeans(),2));
                    // Reads showRegBonus at bind time; when it is false, the register value and
                    // its title are hidden so the row matches the summary layout without the
                    // register row.
                    if(showRegBonus){
                        helper.setText(R.id.tvRegister,StringUtils.fromDouble(subItem.getRegisterBeans(),2));
                    }else{
                        helper.getView(R.id.tvRegister).setVisibility(View.GONE);
                        helper.getView(R.id.tvRegisterTitle).setVisibility(View.GONE);
                    }
                    helper.setText(R.id.tvReceive, StringUtils.fromDouble(subItem.getReceivedBeans(),2));
                    helper.setText(R.id.tvPromotion, StringUtils.fromDouble(subItem.getRecommendBeans(),2));
                    helper.setText(R.id.tvBuyback, StringUtils.fromDouble(subItem.getWithdrawBeans(),2));
                    helper.setText(R.id.tvGive, StringUtils.fromDouble(subItem.getTransferBeans(),2));
                    helper.setText(R.id.tvDirectDonation, StringUtils.fromDouble(subItem.getDirectDonationBeans(),2));
                    helper.setText(R.id.tvManagementFee, StringUtils.fromDouble(subItem.getPlatformManageBeans(),2));
                    helper.getView(R.id.listItem);
                    break;
            }
        }
    }
}
