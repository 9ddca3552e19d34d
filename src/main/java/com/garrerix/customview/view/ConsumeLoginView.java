/*
 * Compound view with minus and plus buttons around a quantity text, plus a price text, all
 * inflated into itself. It keeps no count of its own. A click on minus or plus only calls the
 * registered AddAndRemoveListener with false or true, so any change to the number and price texts
 * is made by whoever holds the listener or these public fields.
 */
package com.garrerix.customview.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrerix.R;

public class ConsumeLoginView extends RelativeLayout implements View.OnClickListener{
    private ImageView ViewConsumeLoginRemove;
    private ImageView ViewConsumeLoginAdd;
    public TextView ViewConsumeLoginNumber;
    public  TextView viewConsumeLoginPrice;

    public ConsumeLoginView(Context context) {
        this(context,null);
    }

    public ConsumeLoginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConsumeLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout directly. The returned view is therefore
        // this same layout, and the lookups search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_consumelogin_choosegoods, this);
        viewConsumeLoginPrice = (TextView) view.findViewById(R.id.ViewConsumeLoginPrice);
        ViewConsumeLoginNumber = (TextView) view.findViewById(R.id.ViewConsumeLoginNumber);
        ViewConsumeLoginRemove = (ImageView) view.findViewById(R.id.ViewConsumeLoginRemove);
        ViewConsumeLoginAdd = (ImageView) view.findViewById(R.id.ViewConsumeLoginAdd);

        ViewConsumeLoginRemove.setOnClickListener(this);
        ViewConsumeLoginAdd.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ViewConsumeLoginRemove:
                // With no listener set, clicks on either button do nothing.
                if(mAddAndRemoveListener!=null){
                    mAddAndRemoveListener.addOrRemove(false);
                }
                break;
            case R.id.ViewConsumeLoginAdd:
                if(mAddAndRemoveListener!=null){
                    mAddAndRemoveListener.addOrRemove(true);
                }
                break;
        }

    }
    /**
     * isAdd is true for the plus button and false for the minus button.
     */
    public  interface  AddAndRemoveListener{
        void  addOrRemove(boolean isAdd);
    }
    private AddAndRemoveListener mAddAndRemoveListener;
    /**
     * Only one listener is held. A new call replaces it, and null turns both buttons off.
     */
    public  void setAddAndRemoveListener(AddAndRemoveListener addAndRemoveListener){
        this.mAddAndRemoveListener = addAndRemoveListener;

    }



}
