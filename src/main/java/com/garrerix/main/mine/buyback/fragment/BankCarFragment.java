/*
 * Screen for choosing which saved card is marked. It edits a private list of clones of the shared
 * BankCarSimpleClass cards: onResume rebuilds that copy, a tap marks only the tapped row, and the
 * commit button replaces the shared list's content with the copy before closing. Leaving any other
 * way, or resuming before commit, discards the mark changes.
 */
package com.garrerix.main.mine.buyback.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrerix.R;
import com.garrerix.main.mine.buyback.adapter.BankCarAdapter;
import com.garrerix.main.mine.buyback.bean.BankCardBean;
import com.garrerix.main.mine.buyback.simpleclass.BankCarSimpleClass;

import java.util.ArrayList;
import java.util.List;

public class BankCarFragment extends Fragment {

    private RecyclerView mRecyclerview_bankcar;
    private BankCarAdapter mBankCarAdapter;
    /**
     * Working copy owned by this screen that backs the adapter. Because it holds clones, mark
     * changes stay out of the shared list until commit.
     */
    private List<BankCardBean> dateList;

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView leaves the list empty, so the list is filled here. Rebuilding on every
        // resume picks up cards added on another screen but drops unsaved marks.
        if(mBankCarAdapter!=null){
            dateList.clear();
            for (int i = 0; i < BankCarSimpleClass.getInstance().getDateList().size(); i++) {
                try {
                    // Each card is cloned, so setting mark on a row changes only this screen's
                    // copy.
                    dateList.add((BankCardBean) BankCarSimpleClass.getInstance().getDateList().get(i).clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            mBankCarAdapter.notifyDataSetChanged();

        }
    }

    @Nullable         @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_bankcar, container, false);
        mRecyclerview_bankcar = (RecyclerView) mainview.findViewById(R.id.recyclerview_bankcar);
        dateList = new ArrayList<>();
        mBankCarAdapter = new BankCarAdapter(dateList);
        View tvBtn_commit = mainview.findViewById(R.id.tvBtn_commit);
        tvBtn_commit.setOnClickListener(new View.OnClickListener() {
            @Override            public void onClick(View v) {
                // Empties the shared list and refills it from the working copy, keeping its order
                // and marks.
                BankCarSimpleClass.getInstance().removeAll();//每次确定都是修改本的持久化的数据。
                BankCarSimpleClass.getInstance().addAll(dateList);//把本地复制给全局；
                getActivity().finish();
            }
        });
        mRecyclerview_bankcar.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview_bankcar.setAdapter(mBankCarAdapter);

            mBankCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()){
                        case R.id.bank_item_click:
                            // With no cards there is nothing to mark.
                            if(dateList==null ||dateList.size()==0){
                                return;
                            }
                            // Sets mark only on the tapped row. For example, tapping position 1 of
                            // three cards gives false, true, false.
                            for (int i = 0; i < dateList.size(); i++) {
                                BankCardBean bankCardBean = dateList.get(i);


                                if(position==i){
                                    bankCardBean.mark=true;
                                }else{
                                    bankCardBean.mark=false;

                                }

                            }
                            mBankCarAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            });
        Log.d("mlml", "onCreateView: "+BankCarSimpleClass.getInstance().getDateList().size());
        return mainview;
    }
}
