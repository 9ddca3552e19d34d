/*
 * Shows one tab's paged list of messages. The tab's type comes from the "position" argument, and
 * each page is fetched with MyInfomationRequest. loadDate asks for mLimit items from mOffset and
 * appends the returned items to mDates, which the adapter displays. It then moves the offset on by
 * one page. The flag field lets only one request run at a time. Pull-to-refresh and loadQueryDate
 * clear the list, reset the offset and bump mRequestSeq, so replies to requests sent before the
 * reset are dropped.
 */
package com.garrerix.main.mine.infomation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.net.NetData;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.main.mine.infomation.adapter.AllInfomationAdapter;
import com.garrerix.main.mine.infomation.bean.AllInfomationBean;
import com.garrerix.main.mine.infomation.bean.AllInfomationRequestBean;
import com.garrerix.main.mine.infomation.net.MyInfomationRequest;

import java.util.ArrayList;
import java.util.List;

public class AllInfomationFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<AllInfomationBean> mDates;
    private AllInfomationAdapter mAllInfomationAdapter;
    /**
     * Page size sent as the limit; mOffset grows by this amount after each non-empty page.
     */
    private int mLimit = 10;
    private int mOffset;
    /**
     * True while a request is in flight. loadDate returns early while it is set, and both
     * callbacks of the current request clear it.
     */
    private boolean flag;
    /**
     * Each request records this value when it is sent. A callback whose recorded value no longer
     * matches belongs to a list that has since been cleared, so it does nothing.
     */
    private int mRequestSeq;
    /**
     * Sent as the request's first argument (queryDate); it is 0 until loadQueryDate sets it.
     */
    private int position;
    /**
     * Tab type read from the arguments and sent as the request's type on every page.
     */
    private int positionType;
    private TextView item_retry;
    /**
     * Empty-list view handed to the adapter; it stays hidden until a reply arrives, so no empty
     * message shows while a load is running.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.fragment_my_infomation, container, false);
        mRecyclerView = ((RecyclerView) mainview.findViewById(R.id.recycler_view));
        mSwipeRefreshLayout = ((SwipeRefreshLayout) mainview.findViewById(R.id.swip_refresh));
        mDates = new ArrayList<>();
        mAllInfomationAdapter = new AllInfomationAdapter(R.layout.item_all_infomation, mDates);
        view = View.inflate(getActivity(), R.layout.item_empty, null);
        item_retry = ((TextView) view.findViewById(R.id.item_retry));
        mAllInfomationAdapter.setEmptyView(view);
        // The fragment must be created with an arguments Bundle, as MyInfomationBodyFragment does;
        // Bundle.getInt gives 0 when the key is absent.
        positionType = getArguments().getInt("position");
        view.setVisibility(View.GONE);
        //设置RecyclerView的布局方式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置RecyclerView的Adapter
        mRecyclerView.setAdapter(mAllInfomationAdapter);
        // First page: mOffset is still 0, so items 0 to 9 are requested.
        loadDate(positionType);

        // Scrolling to the end asks for the next page; if a request is already running, loadDate
        // returns at once and nothing is sent.
        mAllInfomationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDate(positionType);

            }
        }, mRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from the first page. A reply to a request still in flight is ignored.
                mRequestSeq++;
                flag = false;
                mOffset = 0;
                mDates.clear();
                view.setVisibility(View.GONE);
                mAllInfomationAdapter.notifyDataSetChanged();
                loadDate(positionType);
            }
        });

        SVProgressHUD.show(getActivity());
        return mainview;
    }

    /**
     * Sends one page request for the given type and wires its reply into the list; it returns
     * without sending if a request is already running.
     */
    private void loadDate(int type) {
        if (!flag) {
            flag = true;
        }else {
             return;
        }
        // Captured so both callbacks can tell whether a refresh happened after this request was
        // sent.
        final int seq = mRequestSeq;
        // With position 0, type 2 and two pages already loaded, this asks for limit 10 at offset
        // 20.
        MyInfomationRequest request = new MyInfomationRequest(position, type, mOffset, mLimit);
        NetData data = NetData.getInstance(NetRequestContext.getInstance());
        data.getRemoteData(request, new NetDataListener<AllInfomationRequestBean>(getActivity()) {
            @Override
            public void onSuccess(AllInfomationRequestBean response) {
                super.onSuccess(response);
                // Stale reply: the newer request owns flag and the list, so nothing here is
                // touched.
                if (seq != mRequestSeq) {
                    return;
                }
                flag = false;
                view.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null) {
                    // An empty page marks the end of paging and leaves mOffset as it is.
                    if (response.list == null || response.list.size() == 0) {
                        mAllInfomationAdapter.loadMoreEnd();
                        return;
                    }
                    // Each server item is copied field by field into the list's own bean type
                    // before being appended.
                    for (int i = 0; i < response.list.size(); i++) {
                        AllInfomationRequestBean.ListBean listBean = response.list.get(i);
                        AllInfomationBean bean = new AllInfomationBean();
                        bean.content = listBean.content;
                        bean.id = listBean.id;
                        bean.time = listBean.time;
                        bean.type = listBean.type;
                        mDates.add(bean);
                    }
                    // The offset advances by the page size (0, 10, 20…) rather than by the item
                    // count.
                    mOffset = mOffset + mLimit;
                    mAllInfomationAdapter.notifyDataSetChanged();
                    mAllInfomationAdapter.loadMoreComplete();
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if (seq != mRequestSeq) {
                    return;
                }
                flag = false;
                view.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                // The offset was not advanced, so the adapter's retry asks for the same page
                // again.
                mAllInfomationAdapter.loadMoreFail();

            }
        });
    }


    /**
     * Starts the list over for a new query value; it uses mDates and view, so it needs
     * onCreateView to have run first.
     */
    public void loadQueryDate(int position) {
        this.position = position;
        mRequestSeq++;
        flag = false;
        mOffset = 0;
        mDates.clear();
        view.setVisibility(View.GONE);
        mAllInfomationAdapter.notifyDataSetChanged();
        SVProgressHUD.show(getActivity());
        loadDate(positionType);
    }
}
