/*
 * Shows a paged, grouped list of bean records for one bean type, chosen by the "beanType" intent
 * extra, together with the total the server reports. initView builds the title bar with a date
 * filter, the list and pull-to-refresh, then loadData fetches pages of ten through NetData.
 * Pull-to-refresh, a filter change and the adapter's load-more hook all lead into loadData. These
 * paths share three fields: flag allows one request at a time, offset moves forward only after a
 * non-empty page, and requestSeq lets a restart discard replies to older requests.
 */
package com.garrerix.myfunc.bean;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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

import java.util.List;

public class MyBeanDetailActivity extends BaseActivity {
    private BeanInfoAdapter adapter1;
    /**
     * Flat list of headers and records taken from groupFlatBo's group flat list; the adapter
     * renders it, and it is cleared whenever paging restarts.
     */
    private List<IGroupFlat> mDate;
    private BaseGroupFlatBo groupFlatBo;
    /**
     * Resolved once in init from the intent extra; selects the total label, the request code and
     * how record rows are rendered.
     */
    BeanType beanType;
    private TextView ivBeansTotal;
    private RecyclerView rvBeanInfoList;

    /**
     * True while a request is in flight; loadData ignores calls while it is set, and only the
     * current request's reply or a restart clears it.
     */
    private boolean flag;
    /**
     * Bumped when a refresh or filter change restarts paging, so older responses are dropped.
     */
    private int requestSeq;
    /**
     * Page size sent with each request; offset grows by this after every non-empty page, so pages
     * are requested at 0, 10, 20 and so on.
     */
    private int limit = 10;
    private int offset = 0;
    /**
     * Filter position from the title filter, sent as the query date; lastPos holds the applied
     * position so that picking it again does nothing, and both start at 0 so they agree.
     */
    private int queryDate = 0;
    private int lastPos = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Empty-state view given to the adapter; kept hidden while a load is pending so it does not
     * flash before a reply arrives.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Every exit, including the back key routed through here, plays the in_after/out_after
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void init() {
        // A missing extra defaults to 1, which getType maps to Encourage, as it does any unknown
        // code.
        beanType = getType(getIntent().getIntExtra("beanType", 1));

        initView();
    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.mine_bean_detail, R.layout.title_with_filter, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        View titleView = titleAdapter.getTitleView();
        TextView tvBeansDetail = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        tvBeansDetail.setText(R.string.mine_bean_title);
        final TextView tvFilter = (TextView) titleView.findViewById(R.id.tvFilter);
        final ImageView ivFilter = (ImageView) titleView.findViewById(R.id.ivFilter);
        View filter = titleView.findViewById(R.id.llFilter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListFilterHelper.getInstance().showFilter(MyBeanDetailActivity.this, ivFilter, tvFilter, new ListFilterHelper.IListFilterListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Choosing the filter already in effect is ignored; otherwise paging
                        // restarts with the new date, e.g. moving from 0 to 2 sets queryDate 2 and
                        // offset 0, bumps requestSeq, clears the list and reloads.
                        if (lastPos != position) {
                            queryDate = position;
                            SVProgressHUD.show(MyBeanDetailActivity.this);
                            offset = 0;
                            // Bumping the sequence and clearing flag lets the new load start even
                            // while an older request is pending, and makes that older reply be
                            // dropped.
                            requestSeq++;
                            flag = false;
                            view.setVisibility(View.GONE);
                            mDate.clear();
                            adapter1.notifyDataSetChanged();
                            loadData();
                            lastPos = position;
                        }

                    }
                });
            }
        });
        TextView ivBeansTotalTitle = (TextView) findViewById(R.id.ivBeansTotalTitle);
        // The label above the total depends on the bean type.
        ivBeansTotalTitle.setText(getTotalBeansTitleRes(beanType));
        ivBeansTotal = (TextView) findViewById(R.id.ivBeansTotal);
        rvBeanInfoList = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        groupFlatBo = new BaseGroupFlatBo();
        // The adapter and the paging code both work through groupFlatBo: pages are appended
        // through its group flat list and shown through mDate.
        mDate = groupFlatBo.getGrouFlatList().getList();
        adapter1 = new BeanInfoAdapter(mDate, beanType);
        view = View.inflate(this, R.layout.item_empty, null);
        view.setVisibility(View.GONE);
        adapter1.setEmptyView(view);
        // Pull-to-refresh restarts at offset 0 in the same way as a filter change, keeping the
        // current queryDate.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                requestSeq++;
                flag = false;
                view.setVisibility(View.GONE);
                mDate.clear();
                adapter1.notifyDataSetChanged();
                loadData();
            }
        });
        rvBeanInfoList.setLayoutManager(new LinearLayoutManager(this));
        rvBeanInfoList.setAdapter(adapter1);
        // Load-more calls loadData with the current offset; if a request is already running, the
        // call does nothing.
        adapter1.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, rvBeanInfoList);

        SVProgressHUD.show(this);

        loadData();
    }

    /**
     * Requests the page at offset for the current type and date filter, but only when no other
     * request is in flight.
     */
    private void loadData() {
        // flag is set while a request is in flight
        if (!flag) {
            flag = true;
            // The sequence captured here is checked in both callbacks; a refresh or filter change
            // in between makes them return without touching state, so a late page cannot enter the
            // restarted list or move offset.
            final int seq = requestSeq;
            BeanDetailRequest request = new BeanDetailRequest(beanType.getCode(), limit, offset, queryDate);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<BeanDetailResponse>(this) {

                @Override
                public void onSuccess(BeanDetailResponse response) {
                    super.onSuccess(response);
                    if (seq != requestSeq) {
                        return;
                    }
                    flag = false;
                    // After any current reply the empty view may show and the refresh spinner
                    // stops.
                    view.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    // A null response leaves the list and the load-more state as they are.
                    if (response != null) {

                        // The total arrives with every page, so the label is refreshed on each
                        // successful load.
                        ivBeansTotal.setText(StringUtils.fromFloat(response.getTotalBeans(), 2));
                        // A non-empty page is appended and offset advanced, e.g. a page of 10 at
                        // offset 10 moves offset to 20; an empty or missing list marks the end so
                        // load-more stops asking.
                        if (response.getList() != null && response.getList().size() != 0) {
                            IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                            groupFlat.addGroupItemList(response.getList());
                            offset += limit;
                            adapter1.notifyDataSetChanged();
                            adapter1.loadMoreComplete();
                        } else {
                            adapter1.loadMoreEnd();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if (seq != requestSeq) {
                        return;
                    }
                    flag = false;
                    view.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    // On failure offset is not advanced, so the next load-more asks for the same
                    // page again.
                    adapter1.loadMoreFail();
                }
            });
        }
    }

    /**
     * Maps the bean type to its total label; any type not listed falls back to the encourage
     * label.
     */
    private int getTotalBeansTitleRes(BeanType beanType) {
        int ret;
        switch (beanType) {
            case Encourage:
                ret = R.string.mine_bean_total_encourage_beans;
                break;
            case Promotion:
                ret = R.string.mine_bean_total_register_beans;
                break;
            case Receive:
                ret = R.string.mine_bean_total_receive_beans;
                break;
            case BuyBack:
                ret = R.string.mine_bean_total_buyback_beans;
                break;
            case Give:
                ret = R.string.mine_bean_total_give_beans;
                break;
            case DirectDonation:
                ret = R.string.mine_bean_total_direct_donation_beans;
                break;
            default:
                ret = R.string.mine_bean_total_encourage_beans;
        }
        return ret;
    }

    /**
     * Converts codes 1 to 6 to Encourage, Promotion, Receive, BuyBack, Give and DirectDonation in
     * that order; e.g. 4 gives BuyBack, while 0 or 7 gives Encourage.
     */
    private BeanType getType(int code) {
        BeanType type = BeanType.Encourage;
        switch (code) {
            case 1:
                type = BeanType.Encourage;
                break;
            case 2:
                type = BeanType.Promotion;
                break;
            case 3:
                type = BeanType.Receive;
                break;
            case 4:
                type = BeanType.BuyBack;
                break;
            case 5:
                type = BeanType.Give;
                break;
            case 6:
                type = BeanType.DirectDonation;
                break;
        }
        return type;
    }

    /**
     * Renders the flat list with view type 0 as a group header and view type 1 as a record row.
     */
    private class BeanInfoAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder> {
        private BeanType beanType;

        public BeanInfoAdapter(List<IGroupFlat> data, BeanType beanType) {
            super(data);
            this.beanType = beanType;
            addItemType(0, R.layout.group_header);
            addItemType(1, R.layout.mine_bean_sub_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, IGroupFlat groupItem) {

            switch (helper.getItemViewType()) {
                case 0:
                    // The header payload is cast to String and the record payload to BeanItem, so
                    // items of type 0 and 1 must carry those.
                    helper.setText(R.id.title, (String) groupItem.getHeader());
                    break;
                case 1:
                    BeanItem item = (BeanItem) groupItem.getSubItem();
                    helper.setText(R.id.tvDate, item.genTime + "");
                    helper.setText(R.id.tvBeanTotal, StringUtils.fromFloat(item.beans, 2));
                    // The middle column depends on the type code: Encourage shows loveTotal with
                    // the amount icon, Promotion shows the name with the user type in parentheses,
                    // Receive shows the name alone, and other codes change neither view here.
                    int code = beanType.getCode();
                    switch (code) {
                        case 1: //Encourage
                            helper.setVisible(R.id.ivAmountInd, true);
                            helper.setText(R.id.tvMiddleInfo2, item.loveTotal + "");
                            break;
                        case 2://Promotion
                            helper.setVisible(R.id.ivAmountInd, false);
                            helper.setText(R.id.tvMiddleInfo2, item.realName + "(" + item.userType + ")");
                            break;
                        case 3://Receive
                            helper.setVisible(R.id.ivAmountInd, false);
                            helper.setText(R.id.tvMiddleInfo2, item.realName);
                            break;
                    }

                    break;
            }
        }
    }

}
