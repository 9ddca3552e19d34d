package com.garrerix.main.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrerix.R;

/**
 * Row of MineItemAdater (layout mine_rv_item): the tile icon and its label.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv;
    public TextView tv;

    public MyViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.icon);
        tv = (TextView) itemView.findViewById(R.id.title);
    }
}
