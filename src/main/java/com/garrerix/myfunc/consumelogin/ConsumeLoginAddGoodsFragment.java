/*
 * Loads the merchant's goods once and lets the user tick items in either the full list or a
 * keyword-filtered list. The ticked items are kept in resultDate, with their count in checkCount,
 * for the host activity to read. Both lists hold the same bean objects, so a tick made in search
 * results shows in the full list too. Typing swaps the two RecyclerViews: a non-empty keyword
 * rebuilds the search list from mDate by substring match with highlighting, and an empty one shows
 * the full list again.
 */
package com.garrerix.myfunc.consumelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.net.NetData;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品（可搜索）
 */
public class ConsumeLoginAddGoodsFragment extends Fragment {


    private RecyclerView recycler_view;
    private AppCompatEditText consumeLoginAddGoods;
    private ImageView consumeLoginAddGoodsdeleteic;
    private RecyclerView seachView;
    /**
     * Public and read by ConsumeLoginAddGoodsActivity when returning; holds the same objects as
     * mDate and is kept in step with each isCheck toggle.
     */
    public  ArrayList<ConsumeLoginAddGoodsRespenseBean.ListBeanX> resultDate;
    private List<ConsumeLoginAddGoodsRespenseBean.ListBeanX> mSeachDate;
    private ConsumeLoginGoodsAdapter mSeachAdapter;
    private List<ConsumeLoginAddGoodsRespenseBean.ListBeanX> mDate;
    private ConsumeLoginGoodsAdapter mAdapter;
    private TextView mTv_myactivity_title;
    /**
     * Tracks how many items have isCheck true, because both click handlers change it together with
     * isCheck and resultDate.
     */
    public  int checkCount = 0;
    /**
     * True while a load request is in flight, so loadDate does not start a second one.
     */
    private boolean flag;
    private View emptyView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mainview = inflater.inflate(R.layout.activity_comsume_login_addgoods, container, false);

        consumeLoginAddGoodsdeleteic = (ImageView) mainview.findViewById(R.id.consumeLoginAddGoodsdeleteic);
        consumeLoginAddGoods = (AppCompatEditText) mainview.findViewById(R.id.consumeLoginAddGoods);
        seachView = (RecyclerView) mainview.findViewById(R.id.seachView);
        recycler_view = (RecyclerView) mainview.findViewById(R.id.resultView);

        mDate = new ArrayList<>();

        // The false flag here and the search adapter's true flag are interpreted by
        // ConsumeLoginGoodsAdapter.
        mAdapter = new ConsumeLoginGoodsAdapter(R.layout.item_consumelogin_goods,mDate,false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click flips isCheck, adjusts checkCount and adds or removes the item in
                // resultDate in one step; ticking two items and then unticking one leaves count 1
                // and a one-item list.
                ConsumeLoginAddGoodsRespenseBean.ListBeanX item = mDate.get(position);
                if (item.isCheck){
                    item.isCheck = false;
                    checkCount--;
                    resultDate.remove(item);
                }else {
                    item.isCheck = true;
                    checkCount++;
                    resultDate.add(item);
                }
                mAdapter.notifyItemChanged(position);
                if (mTv_myactivity_title!=null){
                    // With nothing checked the plain title returns; otherwise the count sits
                    // between the left and right title strings.
                    if (checkCount==0){
                        mTv_myactivity_title.setText(getString(R.string.comsumeLoginAddGoodsTitle));
                    }else {
                        mTv_myactivity_title.setText(getString(R.string.comsumeLoginAddGoodsTitleLeft)+checkCount+getString(R.string.comsumeLoginAddGoodsTitleRight));
                    }


                }
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(mAdapter);

        mSeachDate = new ArrayList<>();
        mSeachAdapter = new ConsumeLoginGoodsAdapter(R.layout.item_consumelogin_goods, mSeachDate,true);
        emptyView = View.inflate(getActivity(), R.layout.item_empty_consumeligin, null);
        // The empty view shows when a keyword matches no goods.
        mSeachAdapter.setEmptyView(emptyView);
        mSeachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same toggle as in the full list, but the position indexes mSeachDate, not mDate.
                ConsumeLoginAddGoodsRespenseBean.ListBeanX item = mSeachDate.get(position);
                if (item.isCheck){
                    item.isCheck = false;
                    checkCount--;
                    resultDate.remove(item);
                }else {
                    item.isCheck = true;
                    checkCount++;
                    resultDate.add(item);
                }
                mSeachAdapter.notifyItemChanged(position);
                if (mTv_myactivity_title!=null){
                    if (checkCount==0){
                        mTv_myactivity_title.setText(getString(R.string.comsumeLoginAddGoodsTitle));
                    }else {
                        mTv_myactivity_title.setText(getString(R.string.comsumeLoginAddGoodsTitleLeft)+checkCount+getString(R.string.comsumeLoginAddGoodsTitleRight));
                    }

                }
            }
        });
        seachView.setLayoutManager(new LinearLayoutManager(getActivity()));
        seachView.setAdapter(mSeachAdapter);

        consumeLoginAddGoodsdeleteic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                consumeLoginAddGoods.setText("");
            }
        });

        consumeLoginAddGoods.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)){
                    consumeLoginAddGoodsdeleteic.setVisibility(View.INVISIBLE);
                    seachView.setVisibility(View.INVISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    // Refreshes the full list so ticks made while searching are drawn.
                    mAdapter.notifyDataSetChanged();
                }else {
                    consumeLoginAddGoodsdeleteic.setVisibility(View.VISIBLE);
                    seachView.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.INVISIBLE);
                    //满足条件重新构建
                    mSeachDate.clear();
                    mSeachAdapter.notifyDataSetChanged();
                    for (int i = 0;i<mDate.size();i++){
                        ConsumeLoginAddGoodsRespenseBean.ListBeanX bean = mDate.get(i);
                        //边缘判断
                        if (!TextUtils.isEmpty(bean.name) && bean.name.contains(keyword)){
                            SpannableString spannableString = UIUtils.getHighLightKeyWord(0xffff0000, bean.name, keyword);
                            // The highlight is stored on the shared bean and replaced by each
                            // later search that matches it.
                            bean.hightLightString = spannableString;
                            mSeachDate.add(bean);
                        }
                    }

                    mSeachAdapter.notifyDataSetChanged();
                }
            }
        });
        // Created before the view is returned, so it exists before any item can be clicked.
        resultDate = new ArrayList<>();
        SVProgressHUD.show(getActivity());
        loadDate();
        return mainview;
    }

    private void loadDate() {

        // A call while a request is pending does nothing; the flag is cleared on both success and
        // error so a later call can run again.
        if (!flag) {
            flag = true;
            ConsumeLoginAddGoodsRequest recallRequest = new ConsumeLoginAddGoodsRequest();

            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(recallRequest, new NetDataListener<ConsumeLoginAddGoodsRespenseBean>(getActivity()) {

                @Override
                public void onSuccess(ConsumeLoginAddGoodsRespenseBean response) {
                    super.onSuccess(response);
                    flag = false;
                    if (response != null && response.list != null) {
                        // Results are appended to mDate rather than replacing it, so each
                        // successful load adds to what is already listed.
                        mDate.addAll(response.list);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    flag = false;
                }
            });
        }
    }

    /**
     * Until this is called, the click handlers skip the title update and the count is not shown.
     */
    public void setTitleTextView(TextView tv_myactivity_title) {
        mTv_myactivity_title = tv_myactivity_title;
    }
}
