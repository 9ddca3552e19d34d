/*
 * Lists operation notices page by page in a pull-to-refresh list. Each load builds a request from
 * the current limit and offset, and the response handler appends converted rows and advances the
 * offset, so every call depends on the offset left by the one before. Pull-to-refresh empties the
 * list and resets the offset to zero before loading again, and reaching the end of the list
 * fetches the next page through the adapter's load-more hook. The activity is registered with
 * ActivityManager for its lifetime and closes with a custom transition.
 */
package com.garrerix.main.notice;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.common.ActivityManager;
import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.HtmlUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class OperationNoticeActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NoticeAdapter adapter;
    /**
     * Page size and position: offset is the index of the next row to request, advanced by limit
     * after each non-empty page, e.g. 0, then 10, then 20.
     */
    private int limit = 10;
    private int offset = 0;
    private int totalCount = 0;
    /**
     * This is the list handed to the adapter, so clearing it and notifying the adapter empties the
     * visible rows.
     */
    private List<NoticeItem> mData;
    private View mView;
    private TextView item_retry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().onActivityEnter(this);
        init();
    }

    private void initTitle() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this,
                R.layout.activity_operation_notice,
                R.layout.title_simple,
                R.id.title);

        titleAdapter.enableBack(null, R.id.iv_myactivity_back);

        TextView title = (TextView) titleAdapter.getTitleView()
                .findViewById(R.id.tv_myactivity_title);

        title.setText(getString(R.string.operation_notice));
    }

    /**
     * The back key also goes through here, so it gets the same exit animation.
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

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().onActivityExit(this);
        super.onDestroy();
    }

    private void init() {
        initView();
    }

    private void initView() {
        initTitle();
        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swip_refresh);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mData = new ArrayList<>();
        // The empty view starts hidden so it does not show before the first response arrives. Each
        // response or error makes it visible, and an error puts its message into the retry text.
        mView = View.inflate(this, R.layout.item_empty, null);
        item_retry = (TextView) mView.findViewById(R.id.item_retry);
        adapter = new NoticeAdapter(R.layout.item_operation_notice, mData);
        mRecyclerView.setAdapter(adapter);
        mView.setVisibility(View.GONE);
        adapter.setEmptyView(mView);

        adapter.openLoadAnimation();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Order matters here: the offset must be back at zero before loadDate runs, since
                // the request captures it when it is built.
                mData.clear();
                adapter.notifyDataSetChanged();
                offset = 0;
                mView.setVisibility(View.GONE);
                loadDate();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDate();
            }
        }, mRecyclerView);

        // Initial load of the first page at offset 0, with the progress overlay shown.
        SVProgressHUD.show(this);
        loadDate();
    }

    /**
     * Requests one page at the current offset. A null response only stops the refresh spinner and
     * shows the empty view. An empty or missing list marks load-more as ended. Otherwise the rows
     * are appended, the offset grows by limit, and load-more is re-armed.
     */
    private void loadDate() {
        OperationNoticeRequest request = new OperationNoticeRequest(limit, offset);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<OperationNoticeResponse>(this) {
            @Override
            public void onSuccess(OperationNoticeResponse response) {
                super.onSuccess(response);

                mView.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null) {
                    totalCount = response.getTotalCount();
                    if (response.getList() == null || response.getList().size() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        List<NoticeItem.NoticesItem> list = response.getList();
                        List<NoticeItem> items = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            NoticeItem.NoticesItem item = list.get(i);
                            NoticeItem noticeItem = new NoticeItem();
                            // Dates and contents are kept as plain strings here and turned into
                            // HTML spans only when a row is bound.
                            noticeItem.date = StringUtils.convertToString(item.getDate());
                            noticeItem.content = StringUtils.convertToString(item.getContent());
                            items.add(noticeItem);
                        }

                        adapter.addData(items);
                        // The offset advances by the full limit even when fewer rows arrived; e.g.
                        // a page of 4 rows at offset 0 still moves it to 10.
                        offset = offset + limit;
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                mView.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                item_retry.setText(errorMsg);
                // loadMoreFail rather than loadMoreEnd, so a tap on the load-more row retries.
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Binds a notice row by parsing its stored HTML text for content and time. When a conversion
     * yields null, that view is left untouched.
     */
    class NoticeAdapter extends BaseQuickAdapter<NoticeItem, BaseViewHolder> {

        public NoticeAdapter(@LayoutRes int layoutResId, @Nullable List<NoticeItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeItem item) {
            Spanned contentSp = HtmlUtils.convertHtmlStr(item.content);
            Spanned dataSp = HtmlUtils.convertHtmlStr(item.date);
            if (contentSp != null) {
                helper.setText(R.id.notice_content, contentSp);
            }

            if (dataSp != null) {
                helper.setText(R.id.notice_time, dataSp);
            }
        }
    }
}
