/*
 * Shows a buy-back form: it loads the user's excess beans, convertible amount, notice text and
 * bank cards from the server and submits a buy-back request with the chosen card, amount and
 * second password. Before loading, it runs a network check on the second password unless this
 * account's UID already has the "allowable" preference set. Only a check that finds a password
 * that is not duplicated sets that preference, so later openings go straight to loading. Cards
 * live in the shared BankCarSimpleClass list, and the selected card is the entry whose mark is
 * true; onResume re-reads it when the screen comes back. The flag field blocks overlapping loads,
 * and onDestroy clears the shared list.
 */
package com.garrerix.main.mine.buyback.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldavel.common.SystemUtils;
import com.meldavel.net.NetData;
import com.meldavel.util.HtmlUtils;
import com.garrerix.R;
import com.garrerix.account.ModifySecondPwdActivity;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.main.mine.buyback.activity.AddBankCarActivity;
import com.garrerix.main.mine.buyback.activity.BankCarActivity;
import com.garrerix.main.mine.buyback.bean.BankCardBean;
import com.garrerix.main.mine.buyback.bean.BuyBackResponseBean;
import com.garrerix.main.mine.buyback.net.BuyBackCommitRequest;
import com.garrerix.main.mine.buyback.net.BuyBackRequest;
import com.garrerix.main.mine.buyback.simpleclass.BankCarSimpleClass;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CheckSecondPasswordRequest;
import com.garrerix.user.model.pojo.CheckSecondPasswordResponse;
import com.garrerix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyBackBodyFragment extends Fragment {
    private EditText mTv_select_address;
    private EditText mTv_select_card_type;
    private View mTvclick;
    private EditText erjimima;
    private SwipeRefreshLayout mEmptyview;
    private View mMainbody;
    /**
     * True while a loadDate request is in flight; both callbacks reset it to false so a later
     * refresh can start a new request.
     */
    private boolean flag;
    private View bank_card_click;
    private ImageView mBank_icon;
    private TextView mBank_name;
    private TextView mBank_number;
    private EditText can_duihuan;
    /**
     * Excess beans from the last successful load. It stays 0 until then, so the commit check
     * refuses any positive amount before data arrives.
     */
    private float remainBeans = 0;
    private TextView donate_tvText;
    /**
     * Container returned by ViewUtils.addTransparentView; the blank view added to it is removed on
     * each outcome of the second-password check.
     */
    private ViewGroup decorView;
    /**
     * Result of the last second-password check, kept so onActivityResult can tell whether the
     * account had no password at check time.
     */
    private CheckSecondPasswordResponse response;
    /**
     * Request code passed when opening AddBankCarActivity; onActivityResult only acts on request
     * code 44.
     */
    public static final int RESULT_CHECKBANK = 101;
    /**
     * Rebuilt on each successful load from the server card list, then handed to the shared
     * BankCarSimpleClass list.
     */
    private List<BankCardBean> mMBankCar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The card list is a shared singleton, so it is cleared here to stop cards and the marked
        // selection carrying over to a later instance of this screen.
        BankCarSimpleClass.getInstance().removeAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These views are null until onCreateView has run, and then there is nothing to update.
        if (mBank_number != null && mBank_name != null && mBank_icon != null) {
            // Shows the first marked card and returns at once, so only one card is displayed. If
            // none is marked, the views keep whatever they showed before.
            for (int i = 0; i < BankCarSimpleClass.getInstance().getDateList().size(); i++) {
                BankCardBean bankCardBean = BankCarSimpleClass.getInstance().getDateList().get(i);
                boolean mark = bankCardBean.mark;
                if (mark) {
                    String bankName = bankCardBean.bankName;
                    String bankAcount = bankCardBean.bankAcount;
                    String bankIcon = bankCardBean.bankIcon;
                    Glide.with(SystemUtils.getAppContext()).load(bankIcon).error(R.drawable
                            .img_default).into(mBank_icon);
                    mBank_name.setText(bankName);
                    mBank_number.setText(changeBankCar(bankAcount));
                    return;
                }
            }
        } else {
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {

        View mainview = inflater.inflate(R.layout.activity_buy_back, container, false);
        // 初始化View
        mTv_select_address = (EditText) mainview.findViewById(R.id.tv_select_address);
        can_duihuan = (EditText) mainview.findViewById(R.id.can_duihuan);
        mTv_select_card_type = (EditText) mainview.findViewById(R.id.tv_select_card_type);
        erjimima = (EditText) mainview.findViewById(R.id.erjimima);
        donate_tvText = (TextView) mainview.findViewById(R.id.donate_tvText);
        mTvclick = mainview.findViewById(R.id.tvclick);
        // Starts visible so a card can be added at once; a load that finds cards hides it again.
        mTvclick.setVisibility(View.VISIBLE);
        mTvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddBankCarActivity.class);
                startActivityForResult(intent, RESULT_CHECKBANK);
                getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });

        mEmptyview = (SwipeRefreshLayout) mainview.findViewById(R.id.buy_back_empty);
        mMainbody = mainview.findViewById(R.id.buy_back_scroll);
        View btn_commit = mainview.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy-back amount is typed into the field named mTv_select_card_type, and the
                // second password into erjimima.
                String select_card_type = mTv_select_card_type.getText().toString().trim();
                String erjimimas = erjimima.getText().toString().trim();
                if (TextUtils.isEmpty(select_card_type)) {
                    ToastUtils.show(getActivity(), getString(R.string.inputBuyBackBeans));
                } else {
                    float number;
                    try {
                        // Float.valueOf also accepts forms such as "1e2", which parses to 100.
                        number = Float.valueOf(select_card_type);
                    } catch (NumberFormatException e) {
                        ToastUtils.show(getActivity(), getString(R.string.inputBuyBackBeans));
                        return;
                    }
                    // Example: with remainBeans 350, an input of 400 is refused here, 300 passes
                    // on, and 250 fails the next check because 250 % 100 is 50.
                    if (number > remainBeans) {
                        ToastUtils.show(getActivity(), getString(R.string.input_beans_exceed));
                    } else if ((number % 100) != 0) {
                        //能否整除100的数据判断
                        ToastUtils.show(getActivity(), getString(R.string.input100IntegerMultiple));
                    } else {
                        // The second password is checked only after the amount passes, so an empty
                        // password is reported last.
                        if (!TextUtils.isEmpty(erjimimas)) {
                            //是否有选择银行卡
                            for (int i = 0; i < BankCarSimpleClass.getInstance().getDateList().size(); i++) {
                                boolean mark = BankCarSimpleClass.getInstance().getDateList().get(i).mark;
                                if (mark) {
                                    sendDate(BankCarSimpleClass.getInstance().getDateList().get(i)
                                                    .bankCardId,
                                            Double.parseDouble(select_card_type), erjimimas);
                                    return;
                                }
                            }

                        } else {
                            ToastUtils.show(getActivity(), getString(R.string.input_second_pwd));
                        }

                    }
                }
            }
        });

        // Both panels stay hidden until the password check or the load decides which one to show.
        mEmptyview.setVisibility(View.GONE);
        mMainbody.setVisibility(View.GONE);

        // 银行卡
        bank_card_click = mainview.findViewById(R.id.bank_card_click);
        // The card row stays hidden until a load finds at least one card.
        bank_card_click.setVisibility(View.GONE);
        bank_card_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BankCarActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });

        mBank_icon = (ImageView) mainview.findViewById(R.id.ic_bank_icon);
        mBank_name = (TextView) mainview.findViewById(R.id.bank_name);
        mBank_number = (TextView) mainview.findViewById(R.id.bank_number);

        // A false result means this UID has not yet passed the second-password check on this
        // device.
        if (!isAllow()) {
            final View view = new View(getActivity());
            // A blank view is added while the check runs, and each branch below removes it before
            // doing anything else.
            decorView = ViewUtils.addTransparentView(view, getActivity());
            //检测是否应该设置二级密码
            CheckSecondPasswordRequest request = new CheckSecondPasswordRequest();
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new
                    NetDataListener<CheckSecondPasswordResponse>(getActivity()) {
                        @Override
                        public void onSuccess(CheckSecondPasswordResponse response) {
                            // Saved for onActivityResult, which uses it after the password screen
                            // returns.
                            BuyBackBodyFragment.this.response = response;
                            //如果有二级密码
                            if (response.isHasSecondPassword()) {
                                //如果二级密码是重复的
                                if (response.isDuplicatePassword()) {
                                    //展示弹窗 提醒用户修改密码
                                    GlobalDialogHelper.show(getActivity(), getResources()
                                                    .getString(R.string.resetSencondPasswordNoticte),
                                            getResources().getString(R.string.cananlNotice), getResources
                                                    ().getString(R.string.enterSetting), true, getString
                                                    (R.string.WarmTips), new
                                                    GlobalDialog.OnClickListenerDog() {
                                                        @Override
                                                        public void click(boolean confirm) {
                                                            // Confirm opens the password screen with request
                                                            // code 44. Cancel keeps the duplicate password and
                                                            // loads the data, but leaves "allowable" unset, so
                                                            // the check runs again on the next opening.
                                                            if (confirm) {
                                                                decorView.removeView(view);
                                                                Intent intent = new Intent(getActivity(),
                                                                        ModifySecondPwdActivity
                                                                                .class);
                                                                // 修改二级密码
                                                                startActivityForResult(intent, 44);
                                                            } else {
                                                                decorView.removeView(view);
                                                                SVProgressHUD.show(getActivity());
                                                                loadDate();
                                                            }

                                                        }
                                                    });
                                } else {
                                    decorView.removeView(view);
                                    // Storing "allowable" under the UID lets later openings skip
                                    // the check. commit writes synchronously, so the value is
                                    // saved before loading starts.
                                    SharedPreferences sp = PreferenceManager
                                            .getDefaultSharedPreferences(getActivity());
                                    sp.edit().putBoolean(YdCustomerAccount.getInstance()
                                            .getAccountInfo().getUID() + "allowable", true).commit();
                                    //业务开展
                                    SVProgressHUD.show(getActivity());
                                    loadDate();
                                }
                            } else {
                                //展示弹窗 提醒用户设置密码
                                GlobalDialogHelper.show(getActivity(),
                                        getString(R.string.settingSencondPasswordNoticte), "", getString(R
                                                .string.setting), true, new GlobalDialog.OnClickListenerDog
                                        () {
                                    @Override
                                    public void click(boolean confirm) {
                                        // With no second password, the user can only set one or
                                        // leave: cancel closes the host activity.
                                        decorView.removeView(view);
                                        if (confirm) {
                                            Intent intent = new Intent(getActivity(),
                                                    ModifySecondPwdActivity.class);
                                            startActivityForResult(intent, 44);
                                        } else {
                                            getActivity().finish();
                                        }
                                    }
                                });
                            }

                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            // A failed check shows the empty refresh layout. Pulling it calls
                            // loadDate directly and does not repeat the check.
                            decorView.removeView(view);
                            mEmptyview.setVisibility(View.VISIBLE);
                            mMainbody.setVisibility(View.GONE);
                            mEmptyview.setRefreshing(false);
                            flag = false;
                        }
                    });


        } else {
            // The check already passed for this UID, so data is loaded straight away.
            SVProgressHUD.show(getActivity());
            loadDate();
        }

        // 下拉刷新
        mEmptyview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike startReflashDate, this shows no progress HUD and does not clear the
                // shared card list first.
                loadDate();
            }
        });

        return mainview;
    }

    /**
     * Shows the progress HUD and submits the request. Only onSuccess is overridden here; any other
     * outcome is left to NetDataListener.
     */
    private void sendDate(long bankCardId, double v, String erjimimas) {
        // 发送到网络加载
        SVProgressHUD.show(getActivity());
        BuyBackCommitRequest request = new BuyBackCommitRequest(bankCardId, v, erjimimas);
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new
                NetDataListener<BuyBackResponseBean>(getActivity()) {
                    @Override
                    public void onSuccess(BuyBackResponseBean response) {
                        super.onSuccess(response);
                        // The response can arrive after the fragment has left its activity, and
                        // then there is nothing to update or finish.
                        if (getActivity() == null) {
                            return;
                        }
                        // 操作成功
                        ToastUtils.show(getContext(), getString(R.string.success));
                        Intent intent = new Intent();
                        // Result code 10 tells the host activity's caller that a buy-back was
                        // submitted, before the activity closes.
                        getActivity().setResult(10, intent);
                        getActivity().finish();
                    }
                });
    }

    /**
     * Groups the account number in fours by adding a space before every fourth character after the
     * first. Example: "6222020200112233" becomes "6222 0202 0011 2233", "12345" becomes "1234 5",
     * and null becomes "".
     */
    public String changeBankCar(String bankcar) {
        String str1 = "";
        if (bankcar == null) {
            return str1;
        }
        char[] chr = bankcar.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chr.length; i++) {
            if (i != 0 && i % 4 == 0) {
                sb.append(" ");
            }
            sb.append((chr[i]));
        }
        String str = sb.toString();
        return str;
    }


    private void loadDate() {
        // While a request is pending, further calls (refresh, startReflashDate) return without
        // doing anything.
        if (!flag) {
            flag = true;
            long userId = YdCustomerAccount.getInstance().getAccountInfo().getUserId();
            Log.d("BuyBackBodyFragment", "loadDate: " + userId);
            BuyBackRequest request = new BuyBackRequest(userId);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new
                    NetDataListener<BuyBackResponseBean>(getActivity()) {
                        @Override
                        public void onSuccess(BuyBackResponseBean response) {
                            // Hides the empty layout and stops its refresh indicator before the
                            // data is filled in.
                            super.onSuccess(response);
                            flag = false;
                            mEmptyview.setRefreshing(false);
                            mEmptyview.setVisibility(View.GONE);
                            mMainbody.setVisibility(View.VISIBLE);

                            mMBankCar = new ArrayList<>();

                            // When the server sends no card list, the amounts, notice and card
                            // views below are not updated, though the main body is already
                            // visible.
                            if (response.bankCardList != null) {

                                for (int i = 0; i < response.bankCardList.size(); i++) {
                                    BuyBackResponseBean.BankCardListBean bankCardListBean =
                                            response
                                            .bankCardList.get(i);

                                    String bankAcount = bankCardListBean.bankAcount;
                                    String bankIcon = bankCardListBean.bankIcon;
                                    long bankCardId = bankCardListBean.bankCardId;
                                    String bankName = bankCardListBean.bankName;
                                    boolean mark = bankCardListBean.mark;
                                    BankCardBean bankCardBean = new BankCardBean();
                                    bankCardBean.bankAcount = bankAcount;
                                    bankCardBean.bankIcon = bankIcon;
                                    bankCardBean.bankCardId = bankCardId;
                                    bankCardBean.bankName = bankName;
                                    // The server's mark value is read, but every copy starts
                                    // unmarked; the default selection is set further down by
                                    // marking index 0.
                                    bankCardBean.mark = false;
                                    mMBankCar.add(bankCardBean);
                                }
                                // The convertible amount is only shown, while the excess beans
                                // also become the upper limit used by the commit check.
                                can_duihuan.setText(response.convertibleAmount + "");
                                remainBeans = response.excssBeans;
                                mTv_select_address.setText(remainBeans + "");
                                // The notice arrives as HTML; a null result from HtmlUtils leaves
                                // the previous text in place.
                                Spanned span = HtmlUtils.convertHtmlStr(response.notice);

                                if (span != null) {
                                    donate_tvText.setText(span);
                                }
                                //迪比币包的银行卡集合
                                BankCarSimpleClass.getInstance().addAll(mMBankCar);
                                // No cards means the add-card entry is shown in place of the card
                                // row.
                                if (BankCarSimpleClass.getInstance().getDateList().size() == 0) {
                                    mTvclick.setVisibility(View.VISIBLE);
                                    mMainbody.setVisibility(View.VISIBLE);
                                } else if (BankCarSimpleClass.getInstance().getDateList().size() != 0) {
                                    // The first card becomes the default selection for the display
                                    // and for the commit button.
                                    BankCarSimpleClass.getInstance().getDateList().get(0).mark =
                                            true;
                                    // Each marked entry is drawn in turn, so if more than one is
                                    // marked, the last one ends up on screen.
                                    for (int i = 0; i < BankCarSimpleClass.getInstance()
                                            .getDateList
                                            ().size(); i++) {
                                        BankCardBean bankCardBean = BankCarSimpleClass.getInstance
                                                ().getDateList().get(i);
                                        boolean mark = bankCardBean.mark;
                                        if (mark) {
                                            String bankName = bankCardBean.bankName;
                                            String bankAcount = bankCardBean.bankAcount;
                                            String bankIcon = bankCardBean.bankIcon;
                                            Glide.with(SystemUtils.getAppContext()).load
                                                    (bankIcon).error(R.drawable.img_default).into
                                                    (mBank_icon);
                                            bankCardBean.mark = true;
                                            mBank_name.setText(bankName);
                                            mBank_number.setText(changeBankCar(bankAcount));
                                            // Once a card is shown, the add-card entry is hidden
                                            // and the card row, which opens BankCarActivity, is
                                            // shown.
                                            mTvclick.setVisibility(View.GONE);
                                            bank_card_click.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    Log.d("ResultSubscriber", "loadDate: " + response.bankCardList
                                            .size());
                                }
                            }


                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            Log.d("ResultSubscriber", "loadDate: " + errorCode + "--" + errorMsg);
                            // On failure the main body is hidden and the empty refresh layout is
                            // shown so the user can pull to retry.
                            mEmptyview.setVisibility(View.VISIBLE);
                            mMainbody.setVisibility(View.GONE);
                            mEmptyview.setRefreshing(false);
                            flag = false;
                        }
                    });

        }
    }

    /**
     * Reads the per-UID "allowable" preference, defaulting to false when it was never written.
     */
    private boolean isAllow() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean result = sp.getBoolean(YdCustomerAccount.getInstance().getAccountInfo().getUID() +
                "allowable", false);
        return result;
    }

    /**
     * Clears the shared card list before reloading so it holds only the cards from the new
     * response.
     */
    public void startReflashDate() {
        SVProgressHUD.show(getActivity());
        BankCarSimpleClass.getInstance().removeAll();
        loadDate();
        Log.d("ResultSubscriber", "startReflashDate: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 44 is the password screen opened from either dialog of the second-password
        // check.
        if (requestCode == 44) {
            if (!isAllow()) {
                //仍未设置二级密码则关闭页面
                if (response != null && !response.isHasSecondPassword()) {
                    getActivity().finish();
                } else {
                    // Covers the duplicate-password case, and any case where no check result was
                    // saved: the data is reloaded even though "allowable" is still unset.
                    startReflashDate();
                }
            } else {
                startReflashDate();
            }

        }
    }
}
