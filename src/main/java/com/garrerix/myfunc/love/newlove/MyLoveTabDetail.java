/*
 * Shows a paged, month-grouped history of love changes for one industry type, loaded from
 * love/myLove/detail ten records at a time. Pages are appended into a BaseGroupFlatBo flat list.
 * LoveAdapter renders that list as month headers followed by day items, and each day holds a
 * nested list of its changes. Pull-to-refresh and setIndustryType both reset the offset and clear
 * the list before reloading. Load-more calls loadDate again with the advanced offset, and an empty
 * page ends paging with a footer.
 */
package com.garrerix.myfunc.love.newlove;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.annotations.Expose;
import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;
import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.flatgroup.IGroupItem;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.customview.view.TimeLineDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLoveTabDetail extends Fragment {

    private SwipeRefreshLayout swip_refresh;
    private RecyclerView recycler_view;
    private LoveAdapter mAdapter;
    private View emptyView;
    /**
     * The same list object the adapter was built on, so clearing it and notifying empties the
     * adapter's rows.
     */
    private List<IGroupFlat> loveItemList;
    private BaseGroupFlatBo groupFlatBo;
    /**
     * Type used until the parent calls setIndustryType.
     */
    private int industryType = 1;
    private int mLimit = 10;
    /**
     * Paging cursor sent as offset. It is 0 after a reset and grows by mLimit after each non-empty
     * page, e.g. 0, 10, 20.
     */
    private int mOffset;

    public static MyLoveTabDetail newInstance() {
        Bundle args = new Bundle();
        MyLoveTabDetail fragment = new MyLoveTabDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 下拉刷新 and 上拉加载
        View mainView = inflater.inflate(R.layout.refresh_recyclerview, container, false);
        swip_refresh = (SwipeRefreshLayout) mainView.findViewById(R.id.swip_refresh);
        recycler_view = (RecyclerView) mainView.findViewById(R.id.recycler_view);
        groupFlatBo = new BaseGroupFlatBo();
        loveItemList = groupFlatBo.getGrouFlatList().getList();
        mAdapter = new LoveAdapter(loveItemList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(mAdapter);

        emptyView = View.inflate(getActivity(), R.layout.item_empty, null);
        LinearLayout emptyVIew_container = (LinearLayout) emptyView.findViewById(R.id.emptyVIew_container);
        emptyVIew_container.setBackgroundColor(0xFFFFFFFF);
        // Kept hidden until a request completes, so it isn't shown while the first page is
        // loading.
        emptyView.setVisibility(View.GONE);
        mAdapter.setEmptyView(emptyView);
        swip_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is re-enabled and the footer removed because an earlier empty page
                // disabled the one and added the other. The offset must be 0 before loadDate reads
                // it.
                mAdapter.setEnableLoadMore(true);
                mAdapter.removeAllFooterView();
                mOffset = 0;
                emptyView.setVisibility(View.GONE);
                loveItemList.clear();
                mAdapter.notifyDataSetChanged();
                loadDate();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDate();
            }
        }, recycler_view);
        return mainView;
    }

    /**
     * Same reset as pull-to-refresh, then a reload for the new type. It uses mAdapter and
     * emptyView from onCreateView, so it may only be called once this fragment's view exists.
     */
    public void setIndustryType(int industryType) {
        this.industryType = industryType;
        mAdapter.setEnableLoadMore(true);
        mAdapter.removeAllFooterView();
        mOffset = 0;
        emptyView.setVisibility(View.GONE);
        loveItemList.clear();
        mAdapter.notifyDataSetChanged();
        loadDate();
    }

    private void loadDate() {
        // Page size and offset come from the fields; querydate is always passed as 0.
        MyLoveTabDetailRequest request = new MyLoveTabDetailRequest(industryType, mLimit, mOffset, 0);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<MyLoveTabDetailBean>(getActivity()) {
            @Override
            public void onSuccess(MyLoveTabDetailBean response) {
                super.onSuccess(response);
                // Shown after every response; the adapter displays an empty view only while its
                // data list is empty.
                emptyView.setVisibility(View.VISIBLE);
                swip_refresh.setRefreshing(false);
                // A null response only stops the spinner and leaves the load-more state unsettled.
                if (response != null) {
                    // An empty page marks the end. The footer is added, paging is disabled and
                    // loadMoreEnd settles the load-more view, until a refresh or type change
                    // removes the footer again.
                    if (response.list == null || response.list.size() == 0) {
                        // 填充footview “暂无更多记录”, 设置分页加载为不可用
                        View view = View.inflate(getActivity(), R.layout.list_load_endview, null);
                        TextView endView = (TextView) view.findViewById(R.id.endView);
                        endView.setText("暂无更多记录");
                        mAdapter.addFooterView(view);
                        mAdapter.setEnableLoadMore(false);
                        mAdapter.loadMoreEnd();
                    } else {
                        IGroupFlatList grouFlatList = groupFlatBo.getGrouFlatList();
                        grouFlatList.addGroupItemList(response.list);
                        // The offset advances only after a page with rows, so pages are requested
                        // in sequence. For example, after the second page it becomes 20.
                        mOffset = mOffset + mLimit;
                        mAdapter.notifyDataSetChanged();
                        mAdapter.loadMoreComplete();
                    }
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                emptyView.setVisibility(View.VISIBLE);
                swip_refresh.setRefreshing(false);
                // The offset is left unchanged, so a retried load-more asks for the same page
                // again.
                mAdapter.loadMoreFail();
            }
        });

    }

    /**
     * Response for one detail page; each entry in list carries a day, its month and that day's
     * changes.
     */
    class MyLoveTabDetailBean {
        // 记录总条数
        @Expose
        public int totalCount;
        // 消费列表
        @Expose
        public List<MyLoveTabDetailBeanItem> list;
    }

    /**
     * One day's changes, grouped by monthTime for the headers. getSubItem copies the fields but
     * passes the same changeList reference, so edits LoveAdapter makes to the copy's list reach
     * this item too.
     */
    class MyLoveTabDetailBeanItem implements IGroupItem<String, MyLoveTabDetailBeanItem> {
        @Expose
        public List<MyLoveTabDetailBeanSubItem> changeList;     // 变化列表
        @Expose
        public String dayTime;            // 日期
        @Expose
        public String monthTime;          // 月份

        @Override
        public String getIdentity() {
            return monthTime;
        }

        @Override
        public String getHeader() {
            return monthTime;
        }

        @Override
        public MyLoveTabDetailBeanItem getSubItem() {
            return new MyLoveTabDetailBeanItem(changeList, dayTime, monthTime);
        }

        private MyLoveTabDetailBeanItem(List<MyLoveTabDetailBeanSubItem> changeList, String dayTime, String monthTime) {
            this.changeList = changeList;
            this.dayTime = dayTime;
            this.monthTime = monthTime;
        }
    }

    class MyLoveTabDetailBeanSubItem {
        /**
         * dayTime and isTheFirst are not exposed to Gson. They are filled only on the header row
         * LoveAdapter inserts at the front of a day's list.
         */
        public String dayTime;          // 日期
        @Expose
        public String changeType;            // 变化类型描述
        @Expose
        public int changeTypeValue;            // 变化类型
        @Expose
        public int changeCount;     // 变化数量       负数是消费
        @Expose
        public int remainCount;     // 剩余数量
        @Expose
        public String specificTime;     // 详细时间

        //  自有数据
        public boolean isTheFirst;
    }

    /**
     * Detail page request: a GET to love/myLove/detail with industryType, limit, offset and
     * queryDate as parameters.
     */
    class MyLoveTabDetailRequest extends BaseNetRequest {
        private static final String URL_PATH = "love/myLove/detail";
        private static final String TYPE = "industryType";

        private int industryType;          // 行业类型
        private int limit;         // 每页有多少条
        private int offset;     // 分页游标
        private int querydate;        // 查询日期范围

        public MyLoveTabDetailRequest(int industryType, int limit, int offset, int querydate) {
            this.industryType = industryType;
            this.limit = limit;
            this.offset = offset;
            this.querydate = querydate;
        }

        @Override
        public INetRequest.NetMethod getNetMethod() {
            return INetRequest.NetMethod.GET;
        }

        @Override
        public Map getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put(TYPE, industryType);
            map.put("limit", limit);
            map.put("offset", offset);
            map.put("queryDate", querydate);
            return map;
        }

        @Override
        public String getUrlPath() {
            return URL_PATH;
        }
    }

    class LoveAdapter extends BaseMultiItemQuickAdapter<IGroupFlat, BaseViewHolder> {

        public LoveAdapter(List<IGroupFlat> data) {
            super(data);
            // View type 0 uses the month header layout, and type 1 the day item layout with its
            // nested list.
            addItemType(0, R.layout.my_love_item_head);
            addItemType(1, R.layout.my_love_itemv2);
        }

        @Override
        protected void convert(BaseViewHolder helper, final IGroupFlat item) {
            switch (helper.getItemViewType()) {
                case 0:
                    String header = (String) item.getHeader();
                    // header
                    TimeLineDecoration v3 = (TimeLineDecoration) helper.getView(R.id.myView3);
                    // An empty header leaves the title unset for this bind.
                    if (!TextUtils.isEmpty(header)) {
                        v3.setTitle(header);
                    }

                    break;
                case 1:
                    // getSubItem returns a copy, but its changeList is the item's own list, so the
                    // insert below persists across rebinds.
                    final MyLoveTabDetailBeanItem subItem = (MyLoveTabDetailBeanItem) item.getSubItem();

                    // item
                    if (subItem != null && subItem.changeList != null) {
                        RecyclerView RvmyLoveItemV2 = (RecyclerView) helper.getView(R.id.RvmyLoveItemV2);
                        MyLoveTabDetailBeanSubItem myLoveTabDetailBeanSubItem = new MyLoveTabDetailBeanSubItem();
                        myLoveTabDetailBeanSubItem.dayTime = subItem.dayTime;
                        myLoveTabDetailBeanSubItem.isTheFirst = true;
                        // The day header row is inserted only once. On a rebind the list already
                        // starts with an isTheFirst row, so nothing is added, and an empty change
                        // list still gets the header.
                        if (subItem.changeList.isEmpty() || !subItem.changeList.get(0).isTheFirst) {
                            subItem.changeList.add(0, myLoveTabDetailBeanSubItem);
                        }

                        // A fresh nested adapter is made on every bind, so the inner list always
                        // reflects the current changeList.
                        LoveSubAdapter subAdapter = new LoveSubAdapter(R.layout.my_love_subitem_v2, subItem.changeList);
                        RvmyLoveItemV2.setLayoutManager(new LinearLayoutManager(mContext));
                        RvmyLoveItemV2.setAdapter(subAdapter);

                        TimeLineDecoration timeLine = new TimeLineDecoration(mContext);
                        RelativeLayout myLoveItemContainer = (RelativeLayout) helper.getView(R.id.myLoveItemContainer);
                        // Rows are recycled, so the timeline added in an earlier bind is found by
                        // its class tag and removed; otherwise timelines would stack in the
                        // container.
                        View oldTimeLine = myLoveItemContainer.findViewWithTag(TimeLineDecoration.class);
                        if (oldTimeLine != null) {
                            myLoveItemContainer.removeView(oldTimeLine);
                        }
                        timeLine.setTag(TimeLineDecoration.class);
                        // The height is 40dp per nested row, header included: 3 changes plus the
                        // header give 4 × dp2px(40).
                        myLoveItemContainer.getLayoutParams().height = UIUtils.dp2px(40) * subItem.changeList.size();
                        myLoveItemContainer.addView(timeLine, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    }
                    break;
            }

        }
    }

    /**
     * Binds one nested row per change, or the day header when isTheFirst is set.
     */
    class LoveSubAdapter extends BaseQuickAdapter<MyLoveTabDetailBeanSubItem, BaseViewHolder> {

        public LoveSubAdapter(@LayoutRes int layoutResId, @Nullable List<MyLoveTabDetailBeanSubItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyLoveTabDetailBeanSubItem item) {
            boolean theFirst = item.isTheFirst;
            // A header row only sets tvChangeTime, to dayTime; the other text views are left
            // untouched.
            if (!theFirst) {
                int changeCount = item.changeCount;
                String changeType = item.changeType;
                int remainCount = item.remainCount;
                String specificTime = item.specificTime;

                helper.setText(R.id.tvChangeType, StringUtils.convertToString(changeType));
                // Zero and positive counts get an explicit plus, e.g. 5 gives "+5" and 0 gives
                // "+0". Negatives are rebuilt from the absolute value, e.g. -5 gives "-5".
                if (changeCount >= 0) {
                    helper.setText(R.id.tvChangeNumber, "+" + StringUtils.convertToString(changeCount));
                } else {
                    helper.setText(R.id.tvChangeNumber, StringUtils.convertToString("-" + Math.abs(changeCount)));
                }
                helper.setText(R.id.tvBeLeftNumber, StringUtils.convertToString(remainCount));
                helper.setText(R.id.tvChangeTime, StringUtils.convertToString(specificTime));
            } else {
                String dayTime = item.dayTime;
                helper.setText(R.id.tvChangeTime, StringUtils.convertToString(dayTime));         // head

            }
        }
    }
}
