/*
 * A form that takes a receipt number and an amount and sends them back to ReceiptActivity. The
 * extras "receiptNum" and "receiptDenomination" are the exact keys ReceiptActivity reads. A notice
 * from ReceiptManager is rendered as HTML above the form. Confirming validates the input, shows a
 * toast and keeps the screen open when the input fails, or otherwise returns the values and
 * finishes.
 */
package com.garrerix.myfunc.transformbean.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.HtmlUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.customview.utils.ToastUtils;

/**
 * 添加兑换券（商行开的收据）的页面
 */
public class ReceiptAddActivity extends BaseActivity {

    private TextView tvNotice;
    private EditText etReceiptNum;
    private EditText etReceiptDenomination;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_receipt_add, R.layout.title_simple, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        View titlerButtonView = titleAdapter.getTitleView();
        TextView tvTitle = (TextView) titlerButtonView.findViewById(R.id.tv_myactivity_title);

        tvTitle.setText(R.string.receipt_title_add);
        tvNotice = (TextView) findViewById(R.id.tvNotice);
        etReceiptNum = (EditText) findViewById(R.id.etReceiptNum);
        etReceiptDenomination = (EditText) findViewById(R.id.etReceiptDenomination);
        Spanned notice = HtmlUtils.convertHtmlStr(ReceiptManager.getInstance().getNotice());
        // If the HTML conversion gives null, the notice view keeps whatever text its layout gives
        // it.
        if(notice != null){
            tvNotice.setText(notice);
        }
        Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the number is trimmed. The amount text goes to Float.valueOf as typed, and
                // that call itself accepts leading and trailing whitespace.
                String denomination = etReceiptDenomination.getText().toString();
                String num = etReceiptNum.getText().toString().trim();
                // The number is checked first, then the amount, so only one toast appears even
                // when both fields are empty.
                if(StringUtils.isEmpty(num)){
                    ToastUtils.show(ReceiptAddActivity.this, R.string.receipt_num_empty);
                }
                else if(StringUtils.isEmpty(denomination)){
                    ToastUtils.show(ReceiptAddActivity.this, R.string.receipt_denomination_empty);
                }
                else{
                    float ddenomination;
                    try {
                        // Text that fails to parse, such as "12a", shows the same empty-amount
                        // message and keeps the form open.
                        ddenomination = Float.valueOf(denomination);
                    } catch (NumberFormatException e) {
                        ToastUtils.show(ReceiptAddActivity.this, R.string.receipt_denomination_empty);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("receiptNum", num);
                    intent.putExtra("receiptDenomination", ddenomination);
                    // ReceiptActivity only checks for a non-null data intent, not the result code.
                    setResult(0, intent);
                    finish();
                }
            }
        });
    }
}
