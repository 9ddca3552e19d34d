/*
 * Builds the screen for transferring love to another user by uid. On creation it requests the
 * transferable amount for each love type, fills a spinner with them, and keeps the selected type
 * in indusType. The uid can be typed in, or set through setTextMsg after a camera scan. The code
 * button requests a verification code, and a listener registered with ObtainCode starts a
 * 60-second countdown when that succeeds. Confirm checks the inputs, looks up the receiver's real
 * name and shows a confirmation dialog; only on acceptance does it submit the transfer and finish
 * the host activity with result 10.
 */
package com.garrerix.main.mine.give.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.meldavel.net.NetData;
import com.meldavel.util.CountDownTimerUtils;
import com.meldavel.util.HtmlUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.YdgyApplication;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialog;
import com.garrerix.customview.GlobalDialogForExplain;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.main.mine.give.adapter.SpinerAdapter;
import com.garrerix.main.mine.give.bean.GiveGiftInfoBean;
import com.garrerix.main.mine.give.bean.SpinerBean;
import com.garrerix.main.mine.give.net.GiveGiftCommitRequest;
import com.garrerix.main.mine.give.net.GiveRequest;
import com.garrerix.myfunc.consumelogin.ConsumeLoginMenberInfoRequest;
import com.garrerix.myfunc.consumelogin.ConsumtionLoginInfoRequestBean;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.CodeType;
import com.garrerix.user.model.ObtainCode;
import com.garrerix.utils.ViewUtils;
import com.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送爱心
 */

public class GiveGiftForLoveFragment extends Fragment {


    private AppCompatSpinner appCompatSpinner;
    /**
     * Spinner rows built from the info response; the adapter holds this same list instance, and
     * spinner positions index into it.
     */
    private List<SpinerBean> mDate;
    private SpinerAdapter adapter;
    private TextView givegift_yanzhenma;
    private TextView givegift_bean_canNumber;
    private EditText amountInput;
    private EditText number_yanzhenma;
    private EditText input_erjimima;
    private EditText givegift_tv_erweima;
    private View giftForBean_body;
    private SwipeRefreshLayout buy_back_empty;
    /**
     * HTML notice from the info response, shown by the explain button; it is null until a load
     * succeeds.
     */
    private String notice;
    /**
     * Kept so onDestroyView can remove the same instance that onCreateView registered.
     */
    private ObtainCode.IObtainCodeListener listener;
    /**
     * Created only after a successful code request, so it stays null until then; onDestroyView
     * checks for that before cancelling.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * True while the info request is in flight, so a refresh during loading starts no second
     * request.
     */
    private boolean flag;
    /**
     * True while the transfer commit is in flight; repeated confirmations are ignored until the
     * commit succeeds or fails.
     */
    private boolean flag1;
    private View consumeBeanType;
    /**
     * True while the receiver lookup is in flight.
     */
    private boolean flagUid;
    /**
     * Disabled while the lookup and dialog run; it is re-enabled on lookup error, dialog decline
     * or commit error.
     */
    private View confirmBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_givegift_bean, container, false);
        TextView donationtype_bea = (TextView) mainview.findViewById(R.id.donationtype_bea);
        appCompatSpinner = (AppCompatSpinner) mainview.findViewById(R.id.AppCompatSpinner);
        consumeBeanType = mainview.findViewById(R.id.consumeBeanType);
        // The list is created before the adapter so that the adapter and the load callback share
        // one instance.
        mDate = new ArrayList<>();

        adapter = new SpinerAdapter(mDate, getActivity());
        appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position picks the row. For example, with rows (type 1, 30) and
                // (type 2, 5), choosing position 1 shows "5" and sets indusType to 2.
                if (mDate != null) {
                    SpinerBean spinerBean = mDate.get(position);
                    int amoent = spinerBean.amoent;
                    indusType = spinerBean.loveTYpe;
                    givegift_bean_canNumber.setText(amoent + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //nothing;
            }
        });
        appCompatSpinner.setAdapter(adapter);
        TextView textView6 = (TextView) mainview.findViewById(R.id.textView6);
        givegift_tv_erweima = (EditText) mainview.findViewById(R.id.givegift_tv_erweima);
        View shuoming_textbtn_gift = mainview.findViewById(R.id.shuoming_textbtn_gift);
        shuoming_textbtn_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explain dialog opens only when the conversion yields a non-null Spanned.
                Spanned contentSp = HtmlUtils.convertHtmlStr(notice);
                if (contentSp != null) {
                    GlobalDialogForExplain.newInstance(getActivity())
                            .setTitleAndContent(getString(R.string.givebeanshuoming), contentSp).show();
                }
            }
        });

        donationtype_bea.setText(R.string.canZhuanzengLove);
        textView6.setText(R.string.zhuanzengaixinshuliang);
        amountInput = (EditText) mainview.findViewById(R.id.textView7);
        amountInput.setHint(R.string.qingshuruaixingnumber);
        number_yanzhenma = (EditText) mainview.findViewById(R.id.number_yanzhenma);
        givegift_bean_canNumber = (TextView) mainview.findViewById(R.id.givegift_bean_canNumber);
        input_erjimima = (EditText) mainview.findViewById(R.id.input_erjimima);
        giftForBean_body = mainview.findViewById(R.id.giftForBean_body);
        buy_back_empty = (SwipeRefreshLayout) mainview.findViewById(R.id.buy_back_empty);
        // Both the body and the refreshable empty view stay hidden until the first load result
        // decides which one to show.
        giftForBean_body.setVisibility(View.GONE);
        buy_back_empty.setVisibility(View.GONE);
        loadDateInfo();
        // Pull-to-refresh on the empty view retries the load; the flag blocks overlapping
        // requests.
        buy_back_empty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDateInfo();
            }
        });

        View givegift_erweima = mainview.findViewById(R.id.givegift_erweima);
        givegift_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With camera permission the scanner starts under request code 101;
                // GiveGiftFragment.setMsgText forwards text into setTextMsg below.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onDenied(String permission) {
                        // On denial the user is sent to this app's system settings page and shown
                        // a toast asking to enable the permission.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        getActivity().startActivity(intent);
                        ToastUtils.show(getActivity(), getString(R.string.open_permision));
                    }
                });
            }
        });

        givegift_yanzhenma = (TextView) mainview.findViewById(R.id.givegift_yanzhenma);
        givegift_yanzhenma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request sends the account's role type and phone, tagged with the
                // give-love module.
                SVProgressHUD.show(getActivity());
                ObtainCode.getInstance().obtainCode(YdCustomerAccount.getInstance().getRole().getType(), YdCustomerAccount.getInstance().getAccountInfo().getPhone(),
                        CodeType.MODULE_ID_GIVE_LOVE);
            }
        });
        // The listener is registered on every view creation and paired with removal in
        // onDestroyView; getCodeType returns the same module used in the request above.
        ObtainCode.getInstance().addObtainCodeListener(listener = new ObtainCode.IObtainCodeListener() {
            @Override
            public CodeType getCodeType() {
                return CodeType.MODULE_ID_GIVE_LOVE;
            }

            @Override
            public void onDataReceived(boolean success, int errCode, String errMsg) {
                if (success) {
                    // Runs a 60000 ms countdown in 1000 ms ticks on the code button, with the
                    // obtain_code label and two red backgrounds passed in.
                    mCountDownTimerUtils = new CountDownTimerUtils(givegift_yanzhenma, 60000, 1000, getString(R.string.obtain_code), R.drawable.btn_bg_red_press, R.drawable.btn_bg_red);
                    mCountDownTimerUtils.start();
                }
            }
        });
        confirmBtn = mainview.findViewById(R.id.confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are checked in order: uid, amount, code, then second password. The first
                // one that fails shows its toast and stops the flow.
                String receiveUid = givegift_tv_erweima.getText().toString().trim();//接收人Uid
                if (TextUtils.isEmpty(receiveUid)) {
                    ToastUtils.show(getActivity(), getString(R.string.huozengrencantnull));
                } else {
                    String number = amountInput.getText().toString().trim();
                    // The amount must be a whole number of at least 1; other text such as "1.5"
                    // is refused with the same toast.
                    int amount;
                    try {
                        amount = Integer.parseInt(number);
                    } catch (NumberFormatException e) {
                        // Unparsable text counts as 0, so it fails the check below. For example,
                        // empty text or "3000000000" (beyond int range) is refused the same way as
                        // 0.
                        amount = 0;
                    }
                    if (amount < 1) {
                        ToastUtils.show(getActivity(), getString(R.string.zhuanguanxinshidoushuliang));
                    } else {
                        String yanzhenma = number_yanzhenma.getText().toString().trim();
                        if (TextUtils.isEmpty(yanzhenma)) {
                            ToastUtils.show(getActivity(), getString(R.string.yanzhenmabunengweikng));
                        } else {
                            String erjimi = input_erjimima.getText().toString().trim();//二级密码
                            if (TextUtils.isEmpty(erjimi)) {
                                ToastUtils.show(getActivity(), getString(R.string.erjimimabunengweikong));
                            } else {
                                SVProgressHUD.show(getActivity());
                                // The same uid serves as both the lookup key and the transfer
                                // receiver.
                                getUidRealNameData(receiveUid, receiveUid, amount, yanzhenma, erjimi);
                            }
                        }
                    }
                }
            }
        });
        return mainview;
    }

    /**
     * 赠送
     */
    private void loadDate(String receiveUid, int number, String yanzhenma, String erjimi) {
        // A commit started while another is pending is dropped silently.
        if (!flag1) {
            flag1 = true;
            // The request carries indusType as it stands at this moment, which is the type
            // selected in the spinner.
            GiveGiftCommitRequest giveGiftRequest = new GiveGiftCommitRequest(receiveUid, number, yanzhenma, erjimi, indusType);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(giveGiftRequest, new NetDataListener<GiveGiftInfoBean>(YdgyApplication.mContext) {
                @Override
                public void onSuccess(GiveGiftInfoBean response) {
                    super.onSuccess(response);
                    // The flag is cleared before the detached check, so a later commit is still
                    // possible even when no activity remains.
                    flag1 = false;
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.show(getActivity(), R.string.success);
                    Intent intent = new Intent();
                    // Returns result code 10 with an empty intent to the caller, then closes the
                    // screen.
                    getActivity().setResult(10, intent);
                    getActivity().finish();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // Re-enables confirm, which was disabled before the lookup, and shows the
                    // server's message.
                    ViewUtils.enableButton(confirmBtn, true);
                    flag1 = false;
                    ToastUtils.show(getActivity(), errorMsg);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener ends its registration with the ObtainCode singleton along with
        // this view.
        ObtainCode.getInstance().removeObtainCodeListener(listener);
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }

    /**
     * Requests transferable amounts for the LOVE type; the callbacks toggle between the form body
     * and the empty view.
     */
    private void loadDateInfo() {
        if (!flag) {
            flag = true;
            GiveRequest giveRequest = new GiveRequest(GiveRequest.beanType.LOVE);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(giveRequest, new NetDataListener<GiveGiftInfoBean>(YdgyApplication.mContext) {
                @Override
                public void onSuccess(GiveGiftInfoBean response) {
                    super.onSuccess(response);
                    flag = false;
                    if (getActivity() == null) {
                        return;
                    }
                    // On success the refresh indicator stops and the form is shown; a response
                    // without a list switches back to the empty view.
                    buy_back_empty.setRefreshing(false);
                    giftForBean_body.setVisibility(View.VISIBLE);
                    buy_back_empty.setVisibility(View.GONE);
                    if ((response != null) && (response.list != null)) {
                        //1.转增须知
                        notice = response.notice;
                        // Each list entry is appended to mDate as amount, type and display name.
                        for (int i = 0; i < response.list.size(); i++) {
                            SpinerBean spinerBean = new SpinerBean();
                            GiveGiftInfoBean.ListBeanLiveBean listBeanLiveBean = response.list.get(i);
                            spinerBean.amoent = listBeanLiveBean.toGiveLove;//可转增的数量;
                            spinerBean.loveTYpe = listBeanLiveBean.loveType;
                            spinerBean.LoveTypeName = getNameByLoveType(listBeanLiveBean.loveType);
                            mDate.add(spinerBean);
                        }

                        // The type selector is hidden when the response list is empty.
                        if (mDate.size() == 0) {
                            consumeBeanType.setVisibility(View.GONE);
                        } else {
                            consumeBeanType.setVisibility(View.VISIBLE);
                        }

                        adapter.notifyDataSetChanged();

                        // Matches the spinner's initial position 0, so the count and indusType are
                        // set before any selection event.
                        if (response.list.size() > 0) {
                            GiveGiftInfoBean.ListBeanLiveBean listBeanLiveBean = response.list.get(0);
                            givegift_bean_canNumber.setText("" + listBeanLiveBean.toGiveLove);
                            indusType = listBeanLiveBean.loveType;
                        }
                    } else {
                        //不显示数据
                        giftForBean_body.setVisibility(View.GONE);
                        buy_back_empty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    flag = false;
                    // On error the empty view is shown, so the user can pull to retry.
                    giftForBean_body.setVisibility(View.GONE);
                    buy_back_empty.setVisibility(View.VISIBLE);
                    buy_back_empty.setRefreshing(false);
                    ToastUtils.show(getActivity(), errorMsg);
                }
            });
        }
    }

    /**
     * Love type sent with the commit. It is set by spinner selection and by the first entry after
     * loading, and stays 0 before either happens.
     */
    private int indusType;

    private String getNameByLoveType(int loveTYpe) {
        // Type 1 maps to the medicine label and type 2 to the home label; any other type gets an
        // empty label.
        if (loveTYpe == 1) {
            return getString(R.string.LoveTypeMedicine);
        } else if (loveTYpe == 2) {
            return getString(R.string.LoveTypeHome);
        } else {
            return "";
        }
    }

    /*扫描获取的二维码*/
    public void setTextMsg(String msgText) {
        // Before onCreateView the field is null, so text passed that early is dropped.
        if (givegift_tv_erweima != null) {
            givegift_tv_erweima.setText(msgText);
        }

    }

    /**
     * Looks up the receiver's real name by uid, then asks the user to confirm before loadDate
     * submits the transfer.
     */
    private void getUidRealNameData(String uid, String receiveUid, int transferBeans, String mRealCode, String mSafeCode) {
        if (!flagUid) {
            // Confirm is disabled before the request so it can't be tapped again during lookup and
            // dialog.
            ViewUtils.enableButton(confirmBtn, false);
            flagUid = true;
            ConsumeLoginMenberInfoRequest consumeLoginMenberInfoRequest = new ConsumeLoginMenberInfoRequest(uid);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(consumeLoginMenberInfoRequest, new NetDataListener<ConsumtionLoginInfoRequestBean>(getActivity()) {
                @Override
                public void onSuccess(ConsumtionLoginInfoRequestBean response) {
                    super.onSuccess(response);
                    flagUid = false;
                    if (getActivity() == null) {
                        return;
                    }
                    long id = response.id;
                    String realName = response.realName;
                    // The prompt joins the receiver's real name, the uid and the amount formatted
                    // with 2 decimals.
                    GlobalDialogHelper.show(getActivity(), getString(R.string.giveComfirmDialog) + realName + getString(R.string.consumeLoginKuohao) + uid
                            + getString(R.string.giveComfirmDialog2) + StringUtils.fromDouble(transferBeans, 2) + getString(R.string.giveComfirmDialog4), new GlobalDialog.OnClickListenerDog() {
                        @Override
                        public void click(boolean Istrue) {
                            // Accepting submits the transfer; declining only re-enables confirm so
                            // the form can be edited.
                            if (Istrue) {
                                loadDate(receiveUid, transferBeans, mRealCode, mSafeCode);
                            } else {
                                ViewUtils.enableButton(confirmBtn, true);
                            }
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // A lookup error re-enables confirm and clears the flag, so the user can
                    // retry.
                    ViewUtils.enableButton(confirmBtn, true);
                    flagUid = false;
                }
            });
        }
    }
}
