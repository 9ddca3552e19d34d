/*
 * RecyclerView adapter that shows each MineFuncItem from mine_rv_item as a background icon and a
 * title. Taps are reported, with the item's position, through an optional IOnClickListener. The
 * list is kept by reference and must not be null, since getItemCount reads its size.
 */
package com.garrerix.main.mine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrerix.R;

import java.util.List;

public class MineItemAdater extends RecyclerView.Adapter<MyViewHolder> {
    private List<MineFuncItem> list;
    private  IOnClickListener listener;

    public MineItemAdater(List<MineFuncItem> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_rv_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.iv.setBackgroundResource(list.get(position).getIconRes());
        String text = list.get(position).getTitle();
        holder.tv.setText(text);
        // The position is captured at bind time. The listener is looked up on each click, so one
        // set after binding is still used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onClick(view,position);
                }
            }
        });

    }

    public void setListener(IOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    interface  IOnClickListener{
        void  onClick(View view, int pos);
    }
}
