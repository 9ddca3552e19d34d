/*
 * Shows the detail of one consumption: summary totals at the top and a paged list of line items
 * below. The host activity must hand over its intent through setMyIntentMsg before onCreateView
 * runs, because the first loadDate call uses mConsuptionId. Each loadDate sends a
 * LoveConsumeDetailRequest for the current offset, and flag keeps it to one request in flight. The
 * success callback fills the summary views, appends the non-null items to mDate and moves the
 * offset on. Load-more from the adapter repeats the same call for the next page.
 */
package com.garrerix.main.loveconsume;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;

import java.util.ArrayList;
import java.util.List;

public class LoveConsumeDetailFragment extends Fragment {
    private SwipeRefreshLayout swip_refresh;
    private RecyclerView recycler_view;
    private TextView consumptionTotal;
    private TextView settleStatus;
    private TextView profitTotal;
    /**
     * Start index of the next page; it starts at 0 and grows only after a non-empty page arrives.
     */
    private int mOffset;
    private int mLimit=10;
    /**
     * Backing list shared with mAdapter; items are only appended to it, never cleared.
     */
    private List<LoveConsumeDetailResponseBean.MyLoveDetailItem> mDate;
    private LoveConsumeDetailAdapter mAdapter;
    /**
     * Holds 0 until setMyIntentMsg runs, and -1 if the intent lacks the extra.
     */
    private long mConsuptionId;
    /**
     * True while a request is outstanding; loadDate sets it and both callbacks clear it.
     */
    private boolean flag;
    /**
     * The adapter's empty view, kept hidden until the first response so no empty message shows
     * during the initial load.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View mainview= inflater.inflate(R.layout.activity_loveconsumedetail, container, false);

         consumptionTotal= (TextView)mainview.findViewById(R.id.consumptionTotal);
         settleStatus= (TextView)mainview.findViewById(R.id.settleStatus);
         profitTotal=(TextView) mainview.findViewById(R.id.profitTotal);
         swip_refresh=(SwipeRefreshLayout)mainview.findViewById(R.id.swip_refresh);
         recycler_view=(RecyclerView)mainview.findViewById(R.id.recycler_view);
         // Pull-to-refresh is turned off; paging happens only through load-more.
         swip_refresh.setEnabled(false);
         mDate=new ArrayList<>();
         mAdapter=new LoveConsumeDetailAdapter(R.layout.item_loveconsumedetail,mDate);
         // Fires when the list nears its end and reads the id from the field at that moment.
         mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
             @Override
             public void onLoadMoreRequested() {
                 loadDate(mConsuptionId);

             }
         }, recycler_view);
         view = View.inflate(getActivity(), R.layout.item_empty,null);

         view.setVisibility(View.GONE);
         mAdapter.setEmptyView(view);
         recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
         recycler_view.setAdapter(mAdapter);
         // Requests the first page; this relies on setMyIntentMsg having already run.
         loadDate(mConsuptionId);


        return mainview;
    }

    /**
     * A null intent leaves the id unchanged.
     */
    public void setMyIntentMsg(Intent myIntent){
        if(myIntent!=null)
        {
            mConsuptionId = myIntent.getLongExtra("consuptionId", -1L);
        }
    }

    private void loadDate(long consuptionId)
    {
        // Calls made while a request is in flight are dropped, so a load-more fired during the
        // first load does not send the same offset twice.
        if(!flag){
            flag=true;
        // The argument order is offset, limit, id, matching the request's constructor.
        LoveConsumeDetailRequest request = new LoveConsumeDetailRequest(mOffset,mLimit,consuptionId);
        NetData.getInstance(NetRequestContext.getInstance()).
                                                            getRemoteData(request,
                                                                           new NetDataListener<LoveConsumeDetailResponseBean>(getActivity())
                                                                                                                    {
                                                                                                                        @Override
                                                                                                                        public void onSuccess(LoveConsumeDetailResponseBean response) {
                                                                                                                            super.onSuccess(response);
                                                                                                                            // The fragment may already be detached when the
                                                                                                                            // reply arrives, and the getString and color lookups
                                                                                                                            // below need an attached fragment.
                                                                                                                            if (getActivity() == null) {
                                                                                                                                return;
                                                                                                                            }
                                                                                                                            view.setVisibility(View.VISIBLE);
                                                                                                                            flag=false;
                                                                                                                            Log.d("lll", "loadDate: 读取数据成功"+(response != null ? response.totalCount : 0));
                                                                                                                            // A null response or a null list leaves every view
                                                                                                                            // and the offset as they were.
                                                                                                                            if(response!=null) {
                                                                                                                                if(response.list!=null)
                                                                                                                                {
                                                                                                                                    consumptionTotal.setText(getString(R.string.consumptionTotal) + StringUtils.fromFloat(response.consumptionTotal, 2));
                                                                                                                                    // settleStatus is compared without trimming against
                                                                                                                                    // the localized outstanding text. Any other status
                                                                                                                                    // turns blue; the outstanding one keeps the layout's
                                                                                                                                    // color.
                                                                                                                                    if(!response.settleStatus.equals(getString((R.string.outstanding_accounts))))
                                                                                                                                    {
                                                                                                                                        settleStatus.setTextColor(ActivityCompat.getColor(getActivity(),R.color.consume_blue));
                                                                                                                                    }
                                                                                                                                    settleStatus.setText(response.settleStatus);
                                                                                                                                    profitTotal.setText(getString(R.string.profit) + StringUtils.fromFloat(response.profitTotal, 2));
                                                                                                                                    // An empty page means the end of the data: load-more
                                                                                                                                    // is switched off and the offset is not advanced.
                                                                                                                                    if (response.list.size() == 0)
                                                                                                                                    {
                                                                                                                                        mAdapter.loadMoreEnd();
                                                                                                                                } else
                                                                                                                          {

                                                                                                                                  int  size1 = response.list.size();
                                                                                                                                    Log.d("lll", "loadDate: 读取数据大小"+size1);
                                                                                                                                    List<LoveConsumeDetailResponseBean.MyLoveDetailItem> list=response.list;
                                                                                                                                    for (int i = 0; i < size1; i++) {
                                                                                                                                        LoveConsumeDetailResponseBean.MyLoveDetailItem  myLoveDetailItem=list.get(i);

                                                                                                                                        // Null entries in the response are skipped, so mDate
                                                                                                                                        // can grow by fewer than size1.
                                                                                                                                        if(myLoveDetailItem!=null)
                                                                                                                                        {
                                                                                                                                            mDate.add(myLoveDetailItem);
                                                                                                                                        }
                                                                                                                                    }

                                                                                                                                // The offset moves by the page size, not by the
                                                                                                                                // number of items added. Example: with limit 10, a
                                                                                                                                // first page moves it from 0 to 10, and the next
                                                                                                                                // load-more asks for offset 10.
                                                                                                                                mOffset = mOffset + mLimit;
                                                                                                                             mAdapter.notifyDataSetChanged();
                                                                                                                             // Re-arms load-more, which keeps firing until a page
                                                                                                                             // comes back empty.
                                                                                                                             mAdapter.loadMoreComplete();

                                                                                                                                }}}}

                                                                                                                        @Override
                                                                                                                        public void onError(int errorCode, String errorMsg) {
                                                                                                                            super.onError(errorCode, errorMsg);
                                                                                                                            // Clearing the flag lets the failed page be
                                                                                                                            // requested again, at the same offset, because the
                                                                                                                            // offset was not advanced.
                                                                                                                            flag=false;
                                                                                                                            view.setVisibility(View.VISIBLE);
                                                                                                                            mAdapter.loadMoreFail();
                                                                                                                        }
                                                                                                                   });
    }}
}
