/*
 * Shows the receipts held in the ReceiptInfo from ReceiptManager, together with a running total.
 * The title menu opens ReceiptAddActivity for a result. A returned receipt is put at the top of
 * the list and its amount is added to the total. A row's delete button subtracts that row's amount
 * and removes the row. The adapter reads the same list object that ReceiptInfo edits, so each
 * change only needs notifyDataSetChanged. The total is kept by hand on each add and delete and is
 * never recomputed from the list.
 */
package com.garrerix.myfunc.transformbean.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;

import java.util.List;

/**
 * 兑换收据的单号
 */
public class ReceiptActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise the result coming back from ReceiptAddActivity.
     */
    private static final int REQUEST_CODE_ADD_RECEIPT = 11;
    private ReceiptInfo receiptInfo;
    private ReceiptAdapter adapter;
    private RecyclerView rvReceiptList;
    private TextView tvReceiptTotal;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Every later add, delete and total change is made on the object returned here.
        receiptInfo = ReceiptManager.getInstance().getReceipInfo();
        initView();
    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_receipt, R.layout.title_with_text_menu, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        View titlerButtonView = titleAdapter.getTitleView();
        TextView tvTitle = (TextView) titlerButtonView.findViewById(R.id.tv_myactivity_title);
        TextView tvAddReceipt = (TextView) titlerButtonView.findViewById(R.id.tvMenu);

        tvTitle.setText(R.string.receipt_title);
        tvAddReceipt.setText(R.string.receipt_title_add);
        //点击按钮添加新的收据
        tvAddReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ReceiptActivity.this, ReceiptAddActivity.class), REQUEST_CODE_ADD_RECEIPT);
            }
        });
        tvReceiptTotal = (TextView) findViewById(R.id.tvReceiptTotal);
        rvReceiptList = (RecyclerView) findViewById(R.id.rvReceiptList);
        rvReceiptList.setLayoutManager(new LinearLayoutManager(this));
        // getList returns ReceiptInfo's own list field, so addItem and removeItem change the
        // adapter's data directly.
        adapter = new ReceiptAdapter(receiptInfo.getList());
        rvReceiptList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if(view.getId() == R.id.btnDelete){ //删除当前的item
                    // The amount is read with get(i) before removeItem(i) drops the row; for
                    // example, a total of 30 with a row of 10 becomes 20.
                    float total = receiptInfo.getReceiptTotal();
                    total -= receiptInfo.getList().get(i).getReceiptDenomination();
                    receiptInfo.setReceiptTotal(total);
                    tvReceiptTotal.setText(StringUtils.convertToString(total));
                    receiptInfo.removeItem(i);
                    // Redraws the whole list, so rows below the removed one move up to their new
                    // positions.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        emptyView = View.inflate(this, R.layout.item_empty, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.item_retry);
        tv.setText(R.string.error_data_none);
        adapter.setEmptyView(emptyView);
        // Shows the starting total before any add or delete happens.
        tvReceiptTotal.setText(StringUtils.convertToString(receiptInfo.getReceiptTotal()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Leaving the add screen with back sets no result, so data
        // arrives null and nothing is added.
        if(requestCode == REQUEST_CODE_ADD_RECEIPT && data != null) {
            String num = data.getStringExtra("receiptNum");
            // Falls back to 0 if the extra is missing, so the total stays unchanged in that case.
            float denomination = data.getFloatExtra("receiptDenomination", 0);
            float total = receiptInfo.getReceiptTotal();
            total = total + denomination;
            receiptInfo.setReceiptTotal(total);
            ReceiptInfo.ReceiptItem item = new ReceiptInfo.ReceiptItem(num, denomination);
            // Index 0 puts the newest receipt at the top of the list.
            receiptInfo.addItem(item, 0);
            tvReceiptTotal.setText(StringUtils.convertToString(total));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter uses a multi-type base but registers only type 0, which is the value every
     * ReceiptItem returns from getItemType.
     */
    class ReceiptAdapter extends BaseMultiItemQuickAdapter<ReceiptInfo.ReceiptItem, BaseViewHolder> {

        public ReceiptAdapter(List<ReceiptInfo.ReceiptItem> data) {
            super(data);
            addItemType(0, R.layout.receipt_list_item);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ReceiptInfo.ReceiptItem receiptItem) {
            // Registering btnDelete as a child click sends taps to onItemChildClick along with the
            // row position.
            baseViewHolder.addOnClickListener(R.id.btnDelete);
            baseViewHolder.setText(R.id.tvNum, StringUtils.convertToString(receiptItem.getReceiptNum()));
            baseViewHolder.setText(R.id.tvDenomination, StringUtils.convertToString(receiptItem.getReceiptDenomination()));
        }
    }
}
