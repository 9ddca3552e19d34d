/*
 * Shows one industry's consumption records as a paged list grouped by month, with pull-to-refresh
 * and load-more. onCreateView connects the adapter to the list held by BaseGroupFlatBo and starts
 * the first load. loadData requests limit rows at offset and appends them through the group list,
 * moving offset forward by limit after each non-empty page. Pull-to-refresh and queryDate() reset
 * offset, increment requestSeq and clear the list before loading again, so replies to older
 * requests are ignored.
 */
package com.garrerix.myfunc.love;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.net.NetData;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;
import com.garrerix.common.ui.flatgroup.IGroupFlat;
import com.garrerix.common.ui.flatgroup.IGroupFlatList;
import com.garrerix.common.ui.progress.SVProgressHUD;

import java.util.List;

public class MyLoveFragment extends Fragment {
    /**
     * Taken from groupFlatBo and handed to the adapter; cleared on refresh or on a new query.
     */
    private List<IGroupFlat> loveItemList;
    private SwipeRefreshLayout mylove_swipeRefreshLayout;
    private RecyclerView rvMyLove;
    private String mTitle;
    /**
     * Row offset of the next page; it grows by limit after each non-empty reply: 0, 10, 20.
     */
    private int offset;
    private int limit = 10;
    /**
     * Date filter index set by MyLoveActivity before it calls queryDate(); sent with every
     * request.
     */
    public int queryDate;
    private LoveAdapter adapter;
    private BaseGroupFlatBo groupFlatBo;
    /**
     * True while a request is pending; load-more calls made during that time are dropped.
     */
    private boolean loadflag;
    /**
     * Request generation; every reset increments it, so a callback captured with an older value
     * returns without touching any state.
     */
    private int requestSeq;
    private View emptyView;
    private int industryType;

    public MyLoveFragment() {
    }

    /**
     * Title and industry type travel in the arguments bundle and are read back in onCreate.
     */
    static  MyLoveFragment newInstance (String title, int industryType) {
        MyLoveFragment f = new MyLoveFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("industryType", industryType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate ( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments() != null ? getArguments().getString("title") : "";
        // Without arguments, the industry defaults to 1 and the title to an empty string.
        industryType = getArguments() != null ? getArguments().getInt("industryType") : 1;
    }

    @Nullable @Override
    public View onCreateView (LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.refresh_recyclerview, container, false);
        rvMyLove =  mainView.findViewById(R.id.recycler_view);
        mylove_swipeRefreshLayout = mainView.findViewById(R.id.swip_refresh);
        // The group list holds the rows: replies are added through groupFlatBo, then the adapter
        // is told to redraw.
        groupFlatBo = new BaseGroupFlatBo();
        loveItemList = groupFlatBo.getGrouFlatList().getList();
        adapter = new LoveAdapter(loveItemList);
        rvMyLove.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMyLove.setAdapter(adapter);
        emptyView= View.inflate(getActivity(), R.layout.item_empty,null);
        LinearLayout emptyVIew_container=emptyView.findViewById(R.id.emptyVIew_container);
        emptyVIew_container.setBackgroundColor(Color.WHITE);
        // Starts hidden and is shown only after a reply, so the list is not labelled empty while
        // the first page loads.
        emptyView.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
        mylove_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as queryDate(), but without the progress HUD.
                offset = 0;
                requestSeq++;
                loadflag = false;
                emptyView.setVisibility(View.GONE);
                loveItemList.clear();
                adapter.notifyDataSetChanged();
                loadData();

            }
        });
        // Fires as the list nears its end; loadData drops it if a request is already pending.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        },rvMyLove);

        SVProgressHUD.show(getActivity());
        loadData();
        return mainView;
    }

    public void loadData() {
        // Only one request runs at a time. A load-more that fires while one is pending is dropped;
        // a refresh or new query supersedes it and its response is ignored. Both callbacks clear the flag.
        if (!loadflag) {
            loadflag = true;
            // Captures the current generation so the callbacks can tell whether a reset happened
            // while the request was in flight.
            final int seq = requestSeq;
            MyLoveRequest myLoveRequest = new MyLoveRequest(industryType, limit, offset,queryDate);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(myLoveRequest,
                    new NetDataListener<MyLoveResponse>(getActivity()) {
                        @Override
                        public void onSuccess(MyLoveResponse response) {
                            super.onSuccess(response);
                            if (seq != requestSeq) return;
                            loadflag = false;
                            // The adapter shows the empty view only while the list has no rows.
                            emptyView.setVisibility(View.VISIBLE);

                            mylove_swipeRefreshLayout.setRefreshing(false);
                            if (response != null) {
                                // An empty page ends load-more; a null response leaves the
                                // load-more state as it was.
                                if (response.getList() == null||response.getList().size() ==0 ) {
                                    adapter.loadMoreEnd();
                                }else {
                                    IGroupFlatList groupFlat = groupFlatBo.getGrouFlatList();
                                    List<MyLoveItem> list = response.getList();
                                    groupFlat.addGroupItemList(list);
                                    adapter.notifyDataSetChanged();
                                    // Offset moves by limit, not by the number of rows received; a
                                    // page of 7 rows still moves it from 10 to 20.
                                    offset=offset+limit;
                                    adapter.loadMoreComplete();
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            if (seq != requestSeq) return;
                            loadflag = false;
                            emptyView.setVisibility(View.VISIBLE);
                            mylove_swipeRefreshLayout.setRefreshing(false);
                            // Offset was not advanced, so the next load-more asks for the same
                            // page.
                            adapter.loadMoreFail();
                        }
                    });
        }
    }

    public void queryDate() {
        SVProgressHUD.show(getActivity());
        offset = 0;
        requestSeq++;
        // Clearing the flag lets the new request start even while an older one is pending; the
        // sequence bump makes the older reply be ignored.
        loadflag = false;
        emptyView.setVisibility(View.GONE);
        loveItemList.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

}
