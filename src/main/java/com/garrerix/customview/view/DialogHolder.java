/*
 * Row holder for the dialog message list. It inflates one text row and, when bound, sets the
 * message and picks a background by the row's place so the rows read as one grouped block.
 */
package com.garrerix.customview.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.base.BaseHolder;

import java.util.List;

public class DialogHolder extends BaseHolder<DialogBean>{

        /**
         * This field has no initializer because initConvertView assigns it during the BaseHolder
         * constructor, before this class's initializers run; an explicit initializer would
         * overwrite it.
         */
        private TextView mMTVShow;
        public DialogHolder(Context context) {
            super(context);
        }

    @Override
    protected View initConvertView(Context context) {
        View view = View.inflate(context, R.layout.item_pop_dialog, null);
        mMTVShow = (TextView) view.findViewById(R.id.tvText_itempopdialog);
        return view;
    }

    @Override
    public void setDates(DialogBean mDates, int position, List<DialogBean> mList) {
        mMTVShow.setText(mDates.message);
        // A single row gets its own style. Otherwise the first, last and middle rows get the top,
        // bottom and middle selectors; with three rows, positions 0, 1 and 2 map to top, middle
        // and bottom.
        if(mList.size()==1){
            mMTVShow.setBackgroundResource(R.drawable.btn_bt_selector);
        }else if(position==0){
            mMTVShow.setBackgroundResource(R.drawable.btn_rt_top_selector);
        }else if(position==mList.size()-1){
            mMTVShow.setBackgroundResource(R.drawable.btn_rt_bottom_selector);
        }else {
            mMTVShow.setBackgroundResource(R.drawable.btn_rt_middle_selector);
        }
    }


}
