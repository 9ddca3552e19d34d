/*
 * Shows the transfer records of one daily settlement, lets the user add or edit records while the
 * settlement is still editable, and asks for confirmation before leaving if the submitted amount
 * differs from the management fee. init reads the settlement id, date and status from the intent,
 * builds the views, then calls loadRecords. loadRecords appends into transferRecords, which the
 * adapter reads directly. Editability comes from the status and from whether the date is today,
 * and the cached updatable field gates row clicks and edit icons. Adding and editing both go
 * through TransferRecordDetailActivity, and result codes 10 or 20 trigger a clear and reload.
 */
package com.garrerix.myfunc.dailysettle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.net.INetRequest;
import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.StringUtils;
import com.meldavel.util.TimeUtils;
import com.garrerix.R;
import com.garrerix.base.TurnoverStatus;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.view.GlobalDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class TransferRecordsActivity extends BaseActivity {

    /**
     * Shared by the add and edit launches, so onActivityResult handles both with one check.
     */
    private static final int REQUEST_CODE_EDIT_RECORD = 1;
    private long dailySettleId;
    private String dayTime;
    private TurnoverStatus status;
    private TextView menuCtr;
    private TextView tvManagementFee;
    private RecyclerView rvRecordList;
    private float managementFee;
    private TextView tvSubmit;
    /**
     * Both amounts stay 0.0 until the first successful load, so checkUpload sees them as equal and
     * lets the user leave without a prompt before then.
     */
    private double profitAmount = 0.0;
    private double submitAmount = 0.0;
    /**
     * Owned by the activity and handed to the adapter by reference, so adding or clearing here
     * shows up after notifyDataSetChanged.
     */
    private List<TransferRecord> transferRecords;
    private TransferRecordAdapter adapter;
    /**
     * Cached editability, starting true; onResume refreshes it, and the adapter reads it on every
     * bind and every click.
     */
    private boolean updatable = true;

    @Override
    public void finish() {
        super.finish();
        // Every exit path (system back, title back, dialog confirm) goes through finish, so all of
        // them play the same closing animation.
        overridePendingTransition(R.anim.in_after,R.anim.out_after);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screen with code 10 or 20 reload the list; any other code
        // leaves the shown records untouched.
        if (requestCode == REQUEST_CODE_EDIT_RECORD
                && (resultCode == 10
                || resultCode == 20)){
            //添加或修改转账记录成功之后，重新获取列表
            SVProgressHUD.show(this);
            // loadRecords appends with addAll, so without this clear every reload would duplicate
            // the existing rows.
            transferRecords.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadRecords();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title back button: leave directly when everything is submitted,
        // otherwise ask first.
        if(checkUpload()){
            finish();
        }
        else{
            showReturnConfirm();
        }
    }

    private void showReturnConfirm(){
        // Confirming closes the screen; declining keeps the user here.
        GlobalDialogHelper.show(this,getString(R.string.mine_daily_settle_transfer_back_confirm), new GlobalDialog.OnClickListenerDog() {
            @Override
            public void click(boolean confirm) {
                if(confirm){
                    finish();
                }
            }
        });
    }

    /**
     * 检查是否已经全部上传
     * @return true,已经全部上传；false，没有全部上传
     */
    private boolean checkUpload(){
        // Returns false only when the settlement is editable and the amounts differ. Example:
        // profit 100.0 and submit 80.0 on today's NotPaid settlement gives false and the confirm
        // dialog; the same figures on an earlier day give true.
        boolean transferAll = true;
        if(checkUpdatable()&&(submitAmount != profitAmount)){
            transferAll = false;
        }
        return transferAll;
    }

    private void init(){
        transferRecords = new ArrayList<>();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; this id is sent with the list request and with
        // both detail launches.
        dailySettleId = intent.getLongExtra("dailySettleId", 0);
        // Parsed later with the pattern yyyy-MM-dd, so the caller must pass the date in that form.
        dayTime = intent.getStringExtra("dailySettleDate");
        status = TurnoverStatus.getTurnoverStatus(intent.getIntExtra("dailySettleStatus",0));
        initView();
        SVProgressHUD.show(this);
        loadRecords();
    }

    private void initView(){
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this,R.layout.activity_transfer_record_list,
                R.layout.title_with_text_menu,R.id.title);
        titleAdapter.enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkUpload()){
                    finish();
                }
                else{
                    showReturnConfirm();
                }
            }
        },R.id.iv_myactivity_back);
        View title = titleAdapter.getTitleView();
        TextView textView = (TextView) title.findViewById(R.id.tv_myactivity_title);
        textView.setText(R.string.mine_daily_settle_detail_menu);
        menuCtr = (TextView) title.findViewById(R.id.tvMenu);
        menuCtr.setText(R.string.mine_transfer_record_add);
        menuCtr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferRecordsActivity.this, TransferRecordDetailActivity.class);
                // true puts the detail screen in add mode; only the settlement id is passed,
                // unlike the edit path, which also sends the record fields.
                intent.putExtra("transferRecordAdd",true);
                intent.putExtra("dailySettleId",dailySettleId);
                startActivityForResult(intent, REQUEST_CODE_EDIT_RECORD);
                overridePendingTransition(R.anim.in_pre,R.anim.out_pre);
            }
        });

        View content = titleAdapter.getContentView();
        tvManagementFee = (TextView) content.findViewById(R.id.tvManagementFee);
        tvSubmit = (TextView) content.findViewById(R.id.tvSubmit);
        rvRecordList = (RecyclerView) content.findViewById(R.id.rvRecordList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvRecordList.setLayoutManager(manager);
        // Row changes never resize the RecyclerView itself, so layout can skip measuring it again.
        rvRecordList.setHasFixedSize(true);
    }

    private boolean checkUpdatable(){
        boolean b = false;
        // Only NotPaid or SerialNumEmpty can be editable at all.
        if((status == TurnoverStatus.NotPaid) || (status ==  TurnoverStatus.SerialNumEmpty)){
            b = true;
        }

        if(b){
            // It must also be today's settlement, so a NotPaid settlement from yesterday is
            // read-only.
            b = !TimeUtils.isNotToday(TimeUtils.getDate(dayTime, "yyyy-MM-dd").getTime());
        }

        return b;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because the day can roll over while the screen is in the
        // background, which turns editing off.
        boolean b = checkUpdatable();
        if(b != this.updatable){
            updateUpdatable();
            this.updatable = b;
        }
    }

    private void updateUpdatable(){
        // Only the loss of editability is handled: the add menu is hidden and rows rebind. Nothing
        // here shows the menu again.
        if(!checkUpdatable()){
            menuCtr.setVisibility(View.GONE);
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载转账记录
     */
    private void loadRecords(){
        INetRequest request = new TransferRecordListRequest(dailySettleId);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request
                , new NetDataListener<TransferRecordListlResponse>(this){
                    @Override
                    public void onSuccess(TransferRecordListlResponse response) {
                        super.onSuccess(response);
                        // A null response leaves the amounts, labels and list as they were.
                        if(response != null){
                            profitAmount = response.getProfitAmount();
                            submitAmount = response.getSubmitAmount();
                            tvManagementFee.setText(getString(R.string.mine_transfer_record_management_fee
                                    ,profitAmount));
                            tvSubmit.setText(getString(R.string.mine_transfer_record_submit_amount
                                    ,submitAmount));
                            // Appends to the existing list, so callers must clear it first when
                            // reloading.
                            transferRecords.addAll(response.getList());
                            // The adapter is created on the first successful load; until then the
                            // RecyclerView has no adapter, and later loads reuse this one.
                            if(adapter == null){
                                adapter = new TransferRecordAdapter(transferRecords);
                                rvRecordList.setAdapter(adapter);
                            }
                            else{
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    /**
     * Binds rows straight from the activity's list and reads the activity's updatable flag for
     * icons and clicks.
     */
    private class TransferRecordAdapter extends RecyclerView.Adapter{
        List<TransferRecord> records;
        public TransferRecordAdapter(List<TransferRecord> records){
            this.records = records;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_record_list_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TransferRecord record = records.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvBankName.setText(StringUtils.convertToString(
                    record.getBankName()));
            viewHolder.tvBankAccount.setText(StringUtils.convertToString(
                    record.getBankAccount()));
            // The amount is shown with two decimal places.
            viewHolder.tvAmount.setText(StringUtils.fromDouble(record.getAmount(),2));
            // The edit icon appears only while the settlement is editable.
            viewHolder.ivRecord.setVisibility(updatable?View.VISIBLE:View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked at click time, so a row bound before editing was turned
                    // off still ignores taps.
                    if(updatable){
                        Intent intent = new Intent(TransferRecordsActivity.this, TransferRecordDetailActivity.class);
                        intent.putExtra("transferRecordAdd",false);
                        intent.putExtra("dailySettleId",dailySettleId);
                        // The record's fields go along so the detail screen can prefill the edit
                        // form.
                        intent.putExtra("recordId",record.getRecordId());
                        intent.putExtra("bankAccountName",record.getAccountName());
                        intent.putExtra("bankAccount",record.getBankAccount());
                        intent.putExtra("bankName",record.getBankName());
                        intent.putExtra("subBankName",record.getSubBankName());
                        intent.putExtra("transferRecordAmount",record.getAmount());
                        startActivityForResult(intent, REQUEST_CODE_EDIT_RECORD);
                        overridePendingTransition(R.anim.in_pre,R.anim.out_pre);
                    }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it changes whenever rows shift.
            return position;
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * Looks up the row's views once per inflated view, so binding only sets text and
         * visibility.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView tvBankName;
            TextView tvBankAccount;
            TextView tvAmount;
            ImageView ivRecord;
            public ViewHolder(View itemView) {
                super(itemView);
                tvBankName = (TextView) itemView.findViewById(R.id.tvBankName);
                tvBankAccount= (TextView) itemView.findViewById(R.id.tvBankAccount);
                tvAmount= (TextView) itemView.findViewById(R.id.tvAmount);
                ivRecord = (ImageView) itemView.findViewById(R.id.ivRecord);
            }
        }
    }
}
