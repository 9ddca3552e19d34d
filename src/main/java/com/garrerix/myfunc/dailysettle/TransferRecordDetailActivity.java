/*
 * A screen that adds a transfer record to a daily settlement, or edits or deletes an existing one.
 * init reads the launch extras to choose add or edit mode, then loadBankAccount fetches the bound
 * bank cards into the shared DialogAddBankCarSimpleClass list, marks one as selected and shows its
 * details. The chosen card is held in bankName, subBankName, bankAccount and bankAccountName, and
 * these are sent with the parsed amount by the add or update request. A successful save returns
 * result 10 and a delete returns 20, then the screen finishes. Coming back from the add-card
 * screen with result 30 empties the shared list and loads it again.
 */
package com.garrerix.myfunc.dailysettle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavel.net.Business;
import com.meldavel.net.INetRequest;
import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.GlobalDialogHelper;

import java.util.List;

/**
 * 新增转账记录
 */
public class TransferRecordDetailActivity extends BaseActivity {

    /**
     * Request code for starting DailySettleAddBankCarActivity. onActivityResult reacts only when
     * this code arrives together with result code 30.
     */
    private static final int REQUEST_CODE_BANK_ACCOUNT_ADD = 1;

    private View llBankAccount;
    private TextView tvBankAccountName;
    private TextView tvBankAccount;
    private TextView tvBankName;
    private View llAddBankAccount;
    private EditText etTransferAmount;
    private Button btnSave;
    private DialogAddBankCar addBankCar;
    /**
     * True while a card-list request is in flight, so a second loadBankAccount call made before
     * the answer arrives does nothing. It is reset on both success and error.
     */
    private boolean loadFlag;
    /**
     * Set just before the reload that follows adding a card, so the next list response copies the
     * picked card into the fields even in edit mode. It is cleared once it has been used.
     */
    private boolean triggerByBankAccountAdded = false;
    private long recordId;
    private long dailySettleId;
    private String bankAccount;
    private String bankName;
    private String subBankName;
    private String bankAccountName;
    /**
     * Filled only by checkSaveValid, which parses the input text right before addRecord or
     * updateRecord reads this field.
     */
    private double amount;
    /**
     * The add/edit mode; when the launch extra is missing, the screen opens in add mode.
     */
    private boolean isAdd = true;
    private Button btnDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BANK_ACCOUNT_ADD && resultCode == 30) {
            showAddBankAccountCtr(true);
            // The shared list is emptied first because loadBankAccount appends every returned
            // card; without this, the cards already held would appear twice.
            DialogAddBankCarSimpleClass.getInstance().removeAll();
            addBankCar.notifyDateChange();
            triggerByBankAccountAdded = true;
            loadBankAccount();
        }
    }

    /**
     * INVISIBLE rather than GONE, so each panel keeps its space in the layout while hidden.
     */
    private void showAddBankAccountCtr(boolean show) {

        if (show) {
            llBankAccount.setVisibility(View.INVISIBLE);
            llAddBankAccount.setVisibility(View.VISIBLE);
        } else {
            llBankAccount.setVisibility(View.VISIBLE);
            llAddBankAccount.setVisibility(View.INVISIBLE);
        }
    }

    private void init() {
        Intent intent = getIntent();
        isAdd = intent.getBooleanExtra("transferRecordAdd", true);
        // When the extra is missing, the id is 0; in edit mode recordId falls back to 0 the same
        // way.
        dailySettleId = intent.getLongExtra("dailySettleId", 0);
        // Must run before enableSave and before the amount text is set, because both use btnSave
        // and the text watcher that initView wires up.
        initView();
        if (isAdd) {
            enableSave(false);
            btnDelete.setVisibility(View.GONE);
        } else {
            recordId = intent.getLongExtra("recordId", 0);
            bankAccountName = intent.getStringExtra("bankAccountName");
            bankAccount = intent.getStringExtra("bankAccount");
            bankName = intent.getStringExtra("bankName");
            subBankName = intent.getStringExtra("subBankName");
            // This local value only fills the input box. The field amount stays unset until save
            // parses the text.
            double amount = intent.getDoubleExtra("transferRecordAmount", 0);
            tvBankAccountName.setText(getString(R.string.mine_transfer_record_bank_account_name, StringUtils.convertToString(bankAccountName)));
            tvBankAccount.setText(getString(R.string.mine_transfer_record_bank_account, StringUtils.convertToString(changeBankCar(bankAccount))));
            tvBankName.setText(getString(R.string.mine_transfer_record_bank_name, StringUtils.convertToString(bankName)));
            // Setting the text fires afterTextChanged, which enables or disables save from the
            // text. The check below then disables it again for amounts of zero or less.
            etTransferAmount.setText(StringUtils.fromDouble(amount, 2));
            if (amount <= 0) {
                enableSave(false);
            }

        }
        // Runs in both modes. In edit mode the response keeps the record's own card instead of the
        // default one.
        loadBankAccount();
    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout
                .activity_transfer_record_detail, R.layout.title_simple, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        TextView title = (TextView) titleAdapter.getTitleView().findViewById(R.id
                .tv_myactivity_title);
        // Both modes use the add title.
        title.setText(R.string.mine_transfer_record_add_title);
        View contentView = titleAdapter.getContentView();
        llAddBankAccount = contentView.findViewById(R.id.llBankAccountEmpty);
        llBankAccount = contentView.findViewById(R.id.llBankAccount);
        tvBankAccountName = (TextView) contentView.findViewById(R.id.tvBankAccountName);
        tvBankAccount = (TextView) contentView.findViewById(R.id.tvBankAccount);
        tvBankName = (TextView) contentView.findViewById(R.id.tvBankName);
        etTransferAmount = (EditText) contentView.findViewById(R.id.etTransferAmount);
        View ivChangeBankAccount = contentView.findViewById(R.id.ivChangeBankAccount);
        etTransferAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // A lone "." is cleared, and that setText runs the watcher again with empty text.
                if (edt.length() == 1 && edt.toString().equals(".")) {
                    etTransferAmount.setText("");
                }
                String temp = edt.toString();
                // Any other text enables save, for example "0.0". checkSaveValid rejects amounts
                // that are not positive when the user saves.
                if (StringUtils.isEmpty(temp) || ".".equals(temp) || "0".equals(temp)) {
                    enableSave(false);
                } else {
                    enableSave(true);
                }
                int posDot = temp.indexOf(".");
                // Keeps at most two decimals. For "12.345", posDot is 2 and three digits follow
                // the dot, so delete(5, 6) removes the "5" and leaves "12.34". The edit fires the
                // watcher again, and trimming repeats until two decimals remain.
                if (posDot > 0 && (temp.length() - posDot - 1) > 2) {
                    edt.delete(posDot + 3, posDot + 4);

                }

            }
        });

        btnSave = (Button) contentView.findViewById(R.id.btnSave);
        btnDelete = (Button) contentView.findViewById(R.id.btnDelete);
        // This dialog lists the shared cards. Its add callback opens the add-card screen, and its
        // select callback copies the chosen card into the fields.
        addBankCar = new DialogAddBankCar(this);
        addBankCar.setOnAddBankCarListener(new DialogAddBankCar.AddBankCar() {
            @Override
            public void add() {
                Intent intent = new Intent(TransferRecordDetailActivity.this, DailySettleAddBankCarActivity.class);
                TransferRecordDetailActivity.this.startActivityForResult(intent, REQUEST_CODE_BANK_ACCOUNT_ADD);
            }
        });
        addBankCar.setOnSelectbankCarListener(new DialogAddBankCar.SelectBankCar() {
            @Override
            public void selectBankCar(TransferRecordsItem bankCar) {
                changeBankInfo(bankCar);
                setBankInfo();
                showAddBankAccountCtr(false);
            }
        });
        // Tapping the empty panel shown when no card exists opens the same add-card screen, with
        // the same request code.
        llAddBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferRecordDetailActivity.this, DailySettleAddBankCarActivity.class);
                TransferRecordDetailActivity.this.startActivityForResult(intent, REQUEST_CODE_BANK_ACCOUNT_ADD);
            }
        });
        ivChangeBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBankCar.show();
            }
        });
        // The delete button exists only in edit mode, and a confirm dialog guards it before the
        // request is sent.
        if (!isAdd) {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalDialogHelper.show(TransferRecordDetailActivity.this, getString(R.string.mine_transfer_record_delete_confirm), new GlobalDialog.OnClickListenerDog() {
                        @Override
                        public void click(boolean isConfirm) {
                            if (isConfirm) {
                                SVProgressHUD.show(TransferRecordDetailActivity.this);
                                deleteRecord();
                            }
                        }
                    });
                }
            });
        }


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecord();
            }
        });
    }

    private void changeBankInfo(TransferRecordsItem bankCar) {
        bankName = bankCar.bankName;
        subBankName = bankCar.subBankName;
        bankAccount = bankCar.bankAccount;
        bankAccountName = bankCar.accountName;
    }

    /**
     * Enabling or disabling save also swaps the button background, so the look always matches the
     * state.
     */
    private void enableSave(boolean enable) {
        if (enable) {
            btnSave.setBackgroundResource(R.drawable.btn_bg_blue);
            btnSave.setEnabled(true);
        } else {
            btnSave.setBackgroundResource(R.drawable.btn_bg_disable);
            btnSave.setEnabled(false);
        }
    }

    private void saveRecord() {
        // Validation also stores the parsed amount, so it must run before addRecord or
        // updateRecord reads the amount field.
        if (!checkSaveValid()) {
            ToastUtils.show(this, R.string.mine_transfer_record_input_error);
        } else {
            SVProgressHUD.show(this);
            if (isAdd) {
                addRecord();
            } else {
                updateRecord();
            }
        }
    }

    private void updateRecord() {
        // The update is keyed by recordId; addRecord below uses dailySettleId instead.
        INetRequest request = new TransferRecordUpdateRequest(recordId, bankName, subBankName,
                bankAccount, bankAccountName, amount);
        NetData.getInstance(NetRequestContext.getInstance())
                .getRemoteData(request, new NetDataListener<Business>(this) {
                    @Override
                    public void onSuccess(Business business) {
                        super.onSuccess(business);
                        // Result 10 tells the caller that a record was saved; deleteRecord returns
                        // 20.
                        setResult(10);
                        finish();
                    }
                });
    }

    private void addRecord() {
        INetRequest request = new TransferRecordAddRequest(dailySettleId, bankName, subBankName, bankAccount, bankAccountName, amount);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<Business>(TransferRecordDetailActivity.this) {
            @Override
            public void onSuccess(Business business) {
                super.onSuccess(business);
                setResult(10);
                finish();
            }
        });
    }

    private boolean checkSaveValid() {
        boolean result = false;
        // Requires a non-empty account number and account holder name, then an amount text other
        // than empty or ".". The parsed value must be greater than zero; for example, "0.00"
        // parses to 0 and is rejected.
        if (!StringUtils.isEmpty(bankAccount + subBankName) && !StringUtils.isEmpty(bankAccount)
                && !StringUtils.isEmpty(bankAccountName)) {
            String amountStr = etTransferAmount.getText().toString();
            if (!StringUtils.isEmpty(amountStr) && !".".equals(amountStr)) {
                amount = Double.parseDouble(amountStr);
                if (amount > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    private void deleteRecord() {
        INetRequest request = new TransferRecordDeleteRequest(recordId);
        NetData.getInstance(NetRequestContext.getInstance())
                .getRemoteData(request, new NetDataListener<Business>(this) {
                    @Override
                    public void onSuccess(Business business) {
                        super.onSuccess(business);
                        // Result 20 tells the caller that the record was deleted.
                        setResult(20);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The card list is a singleton that outlives this screen, so it is emptied here to keep
        // the next screen from starting with stale cards.
        DialogAddBankCarSimpleClass.getInstance().removeAll();
    }

    /**
     * 获取已绑定银行卡
     */
    private void loadBankAccount() {
        if (!loadFlag) {
            loadFlag = true;
            SVProgressHUD.show(this);
            DailySettleAddBankListRequest request = new DailySettleAddBankListRequest();
            NetData.getInstance(NetRequestContext.getInstance())
                    .getRemoteData(request, new NetDataListener<TransferRecordsRespenseBean>(TransferRecordDetailActivity.this) {
                        @Override
                        public void onSuccess(TransferRecordsRespenseBean response) {
                            super.onSuccess(response);
                            loadFlag = false;
                            if (response != null && response.list != null) {
                                // An empty list shows the add-card panel and stops; loadFlag has
                                // already been reset above.
                                if (response.list.size() == 0) {
                                    showAddBankAccountCtr(true);
                                    return;
                                }
                                for (int i = 0; i < response.list.size(); i++) {
                                    TransferRecordsItem transferRecordsItem = response
                                            .list.get(i);
                                    if (transferRecordsItem != null) {
                                        DialogAddBankCarSimpleClass.getInstance().add
                                                (transferRecordsItem);
                                    }
                                }
                                // The first default card is chosen; if there is none, the first
                                // card in the list is used.
                                int DefaultPosition = judgeIsDefault(DialogAddBankCarSimpleClass.getInstance().getDateList());
                                TransferRecordsItem transferRecordsItem;
                                if (DefaultPosition == -1)
                                    transferRecordsItem = DialogAddBankCarSimpleClass.getInstance().getDateList().get(0);
                                else
                                    transferRecordsItem = DialogAddBankCarSimpleClass.getInstance().getDateList().get(DefaultPosition);
                                transferRecordsItem.isSelect = true;
                                // After adding a card, the chosen card always replaces the fields.
                                // Otherwise, add mode takes the chosen card, while edit mode keeps
                                // the record's card and moves the selection mark to the matching
                                // card.
                                if (triggerByBankAccountAdded) {
                                    changeBankInfo(transferRecordsItem);
                                    triggerByBankAccountAdded = false;
                                    setBankInfo();
                                } else {
                                    if (isAdd) {
                                        changeBankInfo(transferRecordsItem);
                                    } else {
                                        transferRecordsItem.isSelect = false;
                                        changeDefautSelect();
                                    }
                                    setBankInfo();

                                }
                                showAddBankAccountCtr(false);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            loadFlag = false;
                        }
                    });
        }
    }

    /**
     * Returns the index of the first item whose defaultAccount is set, or -1 for an empty list or
     * when no item is a default.
     */
    public int judgeIsDefault(List<TransferRecordsItem> list) {
        for (int i = 0; i < list.size(); i++) {
            TransferRecordsItem transferRecordsItem = list.get(i);
            if (transferRecordsItem.defaultAccount) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks only the first item whose account number equals the current bankAccount. If none
     * matches, no card stays selected.
     */
    public void changeDefautSelect() {
        for (int i = 0; i < DialogAddBankCarSimpleClass.getInstance().getDateList().size();
                i++) {
            TransferRecordsItem transferRecordsItem =
                    DialogAddBankCarSimpleClass.getInstance().getDateList().get(i);
            if (transferRecordsItem.bankAccount.equals(bankAccount)) {
                transferRecordsItem.isSelect = true;
                break;
            }
        }
    }

    /**
     * Shows the bare holder name, the grouped account number and bank name plus sub-bank name,
     * then refreshes the dialog so it reflects the selection flags.
     */
    private void setBankInfo() {
        tvBankAccountName.setText(bankAccountName);
        tvBankAccount.setText(changeBankCar(bankAccount));
        tvBankName.setText(StringUtils.convertToString(bankName) + StringUtils.convertToString(subBankName));
        addBankCar.notifyDateChange();
    }

    /**
     * 银行卡号每四位插入一个空格
     */
    public String changeBankCar(String value) {
        String s = null;
        // Null gives "", and an empty string also gives "".
        if (value == null) {
            return "";
        }
        char[] chr = value.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chr.length; i++) {
            // A space goes before every fourth character except the first, so "123456789" becomes
            // "1234 5678 9".
            if (0 != i && 0 == i % 4) {
                sb.append(" ");
            }
            sb.append(chr[i]);
        }
        s = sb.toString();
        return s;
    }
}
