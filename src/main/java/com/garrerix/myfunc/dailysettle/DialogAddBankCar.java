/*
 * Shows a full-width dialog anchored to the bottom that lists the bank cards held in the shared
 * DialogAddBankCarSimpleClass list, and lets the user pick one or ask to add another. Tapping a
 * row marks only that item as selected in the shared list, redraws the rows, passes the item to
 * the selection listener and closes the dialog. The add button closes the dialog and then calls
 * the add listener. The adapter is built from the shared list in onCreate, so callers change that
 * list and then call notifyDateChange to redraw. Listeners are read at click time, so they can be
 * set before or after the dialog is shown.
 */
package com.garrerix.myfunc.dailysettle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;

public class DialogAddBankCar extends Dialog {
    /**
     * Stays -1 until a row is tapped, then holds the index of the last tapped row.
     */
    private int currentPosition = -1;
    private RecyclerView addbankCarRecyclerView;
    private SelectBankCar mOnSelectbankCarListener;
    private AddBankCar onAddBankCarListener;
    private DialogAddBankCarAdapter mAdapter;

    public interface SelectBankCar {
        void selectBankCar(TransferRecordsItem bean);
    }

    public interface AddBankCar {
        void add();
    }

    public DialogAddBankCar(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public DialogAddBankCar(@NonNull Context context) {
        this(context,0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires a window feature to be requested before content is set, so this call
        // must stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_addbankcar);
        // 设置背景透明
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_style_transparent_shape);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setWindowAnimations(R.style.AnimBottom);
        params.width = SystemUtils.getWindowsWidth();
        params.gravity = Gravity.BOTTOM;

        addbankCarRecyclerView = (RecyclerView) findViewById(R.id.addbankCarRecyclerView);
        View addbankCarBtn = findViewById(R.id.addbankCarBtn);
        addbankCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; if no add listener is set, the tap only closes it.
                dismiss();
                if (onAddBankCarListener != null) {
                    onAddBankCarListener.add();
                }
            }
        });
        mAdapter = new DialogAddBankCarAdapter(R.layout.item_addbankcar_rijie, DialogAddBankCarSimpleClass.getInstance().getDateList());
        addbankCarRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        addbankCarRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sets the tapped item's flag and clears every other item's flag, so at most one
                // row shows as selected. For example, tapping position 2 in a list of 4 leaves
                // only item 2 with isSelect true.
                for (int i=0; i<DialogAddBankCarSimpleClass.getInstance().getDateList().size(); i++) {
                    TransferRecordsItem bean = DialogAddBankCarSimpleClass.getInstance().getDateList().get(i);
                    if (i == position) {
                        bean.isSelect = true;
                    }
                    else {
                        bean.isSelect = false;
                    }
                }
                mAdapter.notifyDataSetChanged();


                currentPosition = position;
                if (mOnSelectbankCarListener != null) {
                    mOnSelectbankCarListener.selectBankCar(DialogAddBankCarSimpleClass.getInstance().getDateList().get(position));
                }
                dismiss();
            }
        });
    }

    public void setOnSelectbankCarListener(SelectBankCar onSelectbankCarListener) {
        this.mOnSelectbankCarListener = onSelectbankCarListener;
    }

    /**
     * Redraws the rows after the shared list has changed. It does nothing if called before
     * onCreate has built the adapter.
     */
    public void notifyDateChange() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnAddBankCarListener(AddBankCar onAddBankCarListener) {
        this.onAddBankCarListener = onAddBankCarListener;
    }
}
