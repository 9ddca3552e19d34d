/*
 * Shows four horizontally scrolling rows of function items and forwards taps on them to a
 * presenter. The presenter pushes a map keyed 0 to 3 through show. init then binds key 0 to the
 * business row, 1 to the merchant row, 2 to the other row and 3 to the help row. On each refresh,
 * in onResume or updata, the fragment first asks the presenter to rebuild the map and only then
 * rebinds, so the rows reflect the data just pushed.
 */
package com.garrerix.main.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrerix.R;

import java.util.List;
import java.util.Map;

public class Mine_SecondFrag extends Fragment implements IMineSecondView {

    /**
     * Root view kept so that onResume and updata can rebind the rows after inflation; it is null
     * until onCreateView runs, and init returns early in that case.
     */
    private View view;
    private IMine1 presenter;
    /**
     * Latest map received through show; it stays null until the presenter first pushes data, and
     * until then init does nothing.
     */
    private Map<Integer, List<MineFuncItem>> data;
    private Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_second_frag_layout,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view=view;
        Log.d("----","onViewCreated");
    }

    /**
     * Binds each list in data to its RecyclerView. The context is taken from the hosting activity
     * first, because getMineItemAdater builds its layout managers with it. The business and
     * merchant rows are hidden together with their header views when their lists are empty.
     */
    private void init(View view) {
        context = getActivity();
        if(view==null||data==null) {
            return;
        }
        final List<MineFuncItem> businessList = data.get(0);
        if(businessList.size()!=0){
            RecyclerView businessRV = (RecyclerView) view.findViewById(R.id.rv_jy);
            MineItemAdater businessAdapter = getMineItemAdater(businessRV, businessList);
            // Each listener captures its own final list, so a tap at position p hands the
            // presenter the item the adapter shows at p.
            businessAdapter.setListener(new MineItemAdater.IOnClickListener() {
                @Override
                public void onClick(View v, int position) {
                    presenter.enterFunc(businessList.get(position));
                }
            });
            businessRV.setAdapter(businessAdapter);
            view.findViewById(R.id.jiaoyi).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.jiaoyi).setVisibility(View.GONE);
        }
        final List<MineFuncItem> merchantList = data.get(1);
        if(merchantList.size()!=0){
            RecyclerView rv_merchant = (RecyclerView) view.findViewById(R.id.rv_jmerchant);
            MineItemAdater merchantRV = getMineItemAdater(rv_merchant, merchantList);
            merchantRV.setListener(new MineItemAdater.IOnClickListener() {
                @Override
                public void onClick(View v, int position) {
                    presenter.enterFunc(merchantList.get(position));
                }
            });
            rv_merchant.setAdapter(merchantRV);
            view.findViewById(R.id.sj).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.sj).setVisibility(View.GONE);
        }
        // Unlike the first two rows, the other and help rows have no header to hide, so they are
        // bound even when their lists hold zero items.
        RecyclerView rv_other = (RecyclerView) view.findViewById(R.id.rv_other);
        final List<MineFuncItem> otherList = data.get(2);
        MineItemAdater otherAdapter = getMineItemAdater(rv_other, otherList);
        otherAdapter.setListener(new MineItemAdater.IOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                presenter.enterFunc(otherList.get(position));
            }
        });
        rv_other.setAdapter(otherAdapter);
        RecyclerView rv_help = (RecyclerView) view.findViewById(R.id.rv_help);
        final List<MineFuncItem> helpList = data.get(3);
        MineItemAdater helpAdapter = getMineItemAdater(rv_help, helpList);
        helpAdapter.setListener(new MineItemAdater.IOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                presenter.enterFunc(helpList.get(position));
            }
        });
        rv_help.setAdapter(helpAdapter);
    }

    /**
     * Gives the row a horizontal LinearLayoutManager and returns an adapter over the items; the
     * caller still has to attach the click listener and set the adapter on the row.
     */
    @NonNull
    private MineItemAdater getMineItemAdater(RecyclerView rv_jy, List<MineFuncItem> itemTests ) {
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_jy.setLayoutManager(layout);
        return new MineItemAdater(itemTests);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("----","onResume()");
        // Acts only once setPresenter has been called. start rebuilds the lists and pushes them
        // through show, so init below sees the new map.
        if(presenter!=null) {
            presenter.start();
            init(view);
        }
    }

    /**
     * Always reports active; setActive below ignores its argument.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void show(Map<Integer,List<MineFuncItem>> data) {
        this.data = data;
    }

    /**
     * Manual refresh that keeps the same order as onResume: rebuild through update, then rebind.
     */
    public void updata(){
        if(presenter!=null) {
            presenter.update();
            init(view);
        }
    }

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public void setPresenter(IMine1 presenter) {
        this.presenter = presenter;
    }
}
