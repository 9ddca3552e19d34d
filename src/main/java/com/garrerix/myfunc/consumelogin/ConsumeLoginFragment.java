/*
 * Builds a screen for recording a member's consumption: a list of goods with per-item counts,
 * running price and profit totals, a horizontal strip of attached pictures, and a member ID that
 * is typed in or filled by a camera scan. Goods enter through the public addDate, which merges
 * repeats by id, and pictures through addPictureDate. Every count change in the list goes through
 * notifyItemDate, which recomputes the totals and updates the confirm button and the header
 * highlight. Confirm first looks up the member's real name and shows it for confirmation, and only
 * then sends the consumption request. The flags flagUid and flag stop either request from starting
 * again while one is still running.
 */
package com.garrerix.myfunc.consumelogin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.meldavel.common.CustomBitmap;
import com.meldavel.common.SystemUtils;
import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.GlobalDialogForEditText;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.customview.view.GlobalDialogHelper;
import com.garrerix.main.merchant.detail.PhotoViewActivity;
import com.garrerix.myfunc.ordermanager.OrderManageDetailResponseBean;
import com.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Keeps two adapter-backed lists, goods in mDate and pictures in mPictureDate, and two in-flight
 * flags. The list fields are created in onCreateView, so the public methods below must not run
 * before the view exists.
 */
public class ConsumeLoginFragment extends Fragment {
    private RecyclerView consumeloginChooseGoods;
    private TextView consumeLoginTotalPrice;
    private View consumeLoginConfirm;
    private ConsumeLoginAdapter mAdapter;
    /**
     * Goods rows shown by mAdapter. Each row's count is changed in place by the click handlers and
     * by checkDateHasExit, and the totals are always recomputed from this data.
     */
    public List<ConsumeLoginAddGoodsRespenseBean.ListBeanX> mDate;
    /**
     * True while the consumption upload from sendData is running. It is cleared in both onSuccess
     * and onError.
     */
    private boolean flag;
    /**
     * True while the member real-name lookup is running. It is cleared on success before the
     * confirmation dialog opens.
     */
    private boolean flagUid;
    /**
     * Outer goods group. It starts hidden, is shown by addDate once there are rows, and is hidden
     * again whenever the list becomes empty.
     */
    private View consumeGoods;
    private ConsumeLoginPictureAdapter mPictureAdapter;
    /**
     * Attached pictures. Entries marked isTemp point to files this fragment may delete from disk.
     */
    private List<CustomBitmap> mPictureDate;
    private AppCompatEditText consumeloginUserName;

    private RecyclerView consumeLoginPictureRecyclerView;
    private TextView consumeLoginTotalProfit;
    private View headView;
    private RelativeLayout consumeLoginHead;
    private ImageView consumeLoginHeadImg;
    /**
     * Path returned by the camera capture helper for the current shot, together with the name it
     * was given in tempPictureName.
     */
    public String abslutePath;
    public String tempPictureName;
    /**
     * Counter that is bumped on every picture menu choice and used as a prefix of the temp photo
     * name, so names differ even if the random suffix repeats.
     */
    private int randomInt = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //主布局
        View mainview = inflater.inflate(R.layout.activity_comsume_login, container, false);
        //初始化商品列表
        consumeloginChooseGoods = (RecyclerView) mainview.findViewById(R.id.consumeloginChooseGoods);

        //商品总金额
        consumeLoginTotalPrice = (TextView) mainview.findViewById(R.id.consumeLoginTotalPrice);
        //确定按钮
        consumeLoginConfirm = mainview.findViewById(R.id.consumeLoginConfirm);
        // The button starts disabled, because neither a member ID nor any goods exist yet.
        enableSubmit(consumeLoginConfirm, false);

        //图片列表
        consumeLoginPictureRecyclerView = (RecyclerView) mainview.findViewById(R.id.consumeLoginPictureRecyclerView);
        //总体利润
        consumeLoginTotalProfit = (TextView) mainview.findViewById(R.id.consumeLoginTotalProfit);

        //最外层分组
        consumeGoods = mainview.findViewById(R.id.consumeGoods);
        // Hidden until the first goods are added, so an empty list shows no header or totals.
        consumeGoods.setVisibility(View.GONE);

        //用户编号
        consumeloginUserName = (AppCompatEditText) mainview.findViewById(R.id.consumeloginUserName);

        //删除所有商品
        TextView tvDeleteAll = (TextView) mainview.findViewById(R.id.tvDeleteAll);

        consumeloginUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including text set by setMsgText after a scan. An empty
                // field always disables confirm; a non-empty field enables it only if at least one
                // goods row exists. A non-empty field with no goods leaves the button as it was.
                String s1 = s.toString();
                if (TextUtils.isEmpty(s1)) {
                    enableSubmit(consumeLoginConfirm, false);
                } else {
                    // 在输入了会员编号的前提下 必须有商品才能下一步
                    if (!mDate.isEmpty()){
                        enableSubmit(consumeLoginConfirm, true);
                    }
                }
            }
        });

        // Scanning needs the camera permission first. The scan is started with request code 100,
        // which onActivityResult checks for.
        View consumeloginScan = mainview.findViewById(R.id.consumeloginScan);
        consumeloginScan.setOnClickListener(v -> {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            //权限已通过，打开扫码页面
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            // Started from the fragment rather than the activity, so the result
                            // comes back to this fragment's onActivityResult.
                            startActivityForResult(intent, 100);
                        }

                        @Override
                        public void onDenied(String permission) {
                            // On denial, opens the system's app details settings for this package
                            // so the user can grant the camera there, and shows a toast explaining
                            // why.
                            Intent intent =
                                    new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            getActivity().startActivity(intent);
                            ToastUtils.show(getActivity(), getString(R.string.open_permision));
                        }
                    });
        });

        // Created after the listeners above but before any callback can fire. The TextWatcher
        // reads mDate, so it must be non-null by the time the user types.
        mDate = new ArrayList<>();
        mAdapter = new ConsumeLoginAdapter(R.layout.item_consumelogin_choosegoods, mDate);
        consumeloginChooseGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        consumeloginChooseGoods.setAdapter(mAdapter);
        //商品列表内部的点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //拿到该item对应的bean
            ConsumeLoginAddGoodsRespenseBean.ListBeanX listBeanX = mDate.get(position);
            // Each child button changes the row's count in place, then falls through to
            // notifyItemDate. The number dialog case refreshes later, from its own callback.
            if (listBeanX != null) {
                switch (view.getId()) {
                    //移除商品数量
                    case R.id.ViewConsumeLoginRemove:
                        // A count of 2 goes to 1; a count of 1 removes the whole row instead of
                        // reaching 0. notifyItemDate then hides the group and disables confirm if
                        // no rows are left.
                        if (listBeanX.count > 1) {
                            listBeanX.count--;
                        } else {
                            mAdapter.remove(position);
                        }
                        break;
                    //设置商品数量（弹出输入框）
                    case R.id.ViewConsumeLoginNumber:
                        GlobalDialogForEditText.newInstance(getActivity()).setOnclickListener(num -> {
                            // Values below 1 are clamped, so entering 0 or a negative number sets
                            // the count to 1 and never removes the row.
                            int i = num >= 1 ? num : 1;
                            listBeanX.count = i;
                            notifyItemDate();
                        }).show();
                        // Returns instead of breaking, so the list is not refreshed before the
                        // user has entered a value.
                        return;//输入完成后再刷新列表
                    //添加商品数量
                    case R.id.ViewConsumeLoginAdd:
                        listBeanX.count ++;
                        break;
                }
                //刷新当前商品列表
                notifyItemDate();
            }
        });
        /**
         * 点击一次性删除所有的商品
         */
        tvDeleteAll.setOnClickListener(v -> {
            // Clears every row only after the user confirms in the dialog. It then hides the group
            // and disables confirm directly, without recomputing the totals.
            GlobalDialogHelper.show(getActivity(), getString(R.string.consumeLoginDialog), success -> {
                if (success) {
                    mDate.clear();
                    mAdapter.notifyDataSetChanged();
                    consumeGoods.setVisibility(View.GONE);
                    enableSubmit(consumeLoginConfirm, false);
                }
            });
        });
        //初始化图片列表
        mPictureDate = new ArrayList<>();
        // Pictures use a horizontal linear layout. The header view added below acts as the
        // add-picture tile.
        mPictureAdapter = new ConsumeLoginPictureAdapter(R.layout.item_consumeloginpicture, mPictureDate);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //添加头布局
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_consumeloginpicture_head, null);

        consumeLoginHead = (RelativeLayout) headView.findViewById(R.id.consumeLoginHead);
        consumeLoginHeadImg = (ImageView) headView.findViewById(R.id.consumeLoginHeadImg);

        // The header is both the add button and the place where the price-over-5000 highlight is
        // shown.
        mPictureAdapter.addHeaderView(headView, 0, 0);
        consumeLoginPictureRecyclerView.setLayoutManager(gridLayoutManager);
        consumeLoginPictureRecyclerView.setAdapter(mPictureAdapter);
        //添加头布局被点击的时候
        headView.setOnClickListener(v -> {
            DialogPop dialog = new DialogPop(getActivity(), null);
            dialog.show();
            String[] menus = getResources().getStringArray(R.array.picture_choice);//设置内容
            List<String> res = new ArrayList<String>(Arrays.asList(menus));
            dialog.setDate((ArrayList<String>) res);
            dialog.setOnItemClickListener(new DialogItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Incremented for every menu choice, including gallery and camera, before the
                    // permission result is known.
                    randomInt ++;
                    switch (position) {
                        // Item 0 takes a photo once the camera permission is granted; item 1 opens
                        // the gallery. Other positions only close the dialog.
                        case 0:
                            //调用照相机从权限开始
                            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(),
                                    new String[]{Manifest.permission.CAMERA},
                                    new PermissionsResultAction() {
                                        @Override
                                        public void onGranted() {
                                            //权限已通过，拍照并记录图片路径
                                            tempPictureName = randomInt + getRandomString();
                                            // Example: after the first choice randomInt is 2, so
                                            // the name is "2" followed by five random letters or
                                            // digits. The returned path is kept in abslutePath.
                                            abslutePath = SystemUtils.choseHeadImageFromCameraCapture(getActivity(), tempPictureName);
                                        }

                                        @Override
                                        public void onDenied(String permission) {
                                            Intent intent =
                                                    new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                            getActivity().startActivity(intent);
                                            ToastUtils.show(getActivity(), getString(R.string.open_permision));
                                        }
                                    });

                            break;
                        case 1:
                            SystemUtils.choseHeadImageFromGallery(getActivity());
                            break;
                    }
                    dialog.dismiss();
                }
                @Override
                public void onClickCancle() {
                    dialog.dismiss();
                }
            });
        });
        //图片列表内部的点击事件
        mPictureAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.item_consumeloginpictureImageDelete:
                    //获得该张图片bean
                    CustomBitmap customBitmap = mPictureAdapter.getData().get(position);

                    // Files marked temp are deleted from disk first, and the row is removed only
                    // if deletion reports success, so a failed delete leaves the picture visible.
                    // Non-temp pictures are only taken out of the list.
                    if (customBitmap.isTemp) {

                        boolean isSuccess = SystemUtils.deleteFile(customBitmap.getFileAbsolutePath());
                        if (isSuccess) {
                            Log.d("TAG", "onClick: 删除照片路径 : " + customBitmap.getFileAbsolutePath() + " 状态 : ");
                            mPictureAdapter.remove(position);
                            mPictureAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mPictureAdapter.remove(position);
                        mPictureAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        });
        //设置监听 跳转至相应的PhotoViewActivity
        mPictureAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Passes the tapped position and every non-null picture path to the viewer.
            Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
            intent.putExtra("position", position);
            ArrayList<String> mPictureDataa = new ArrayList<>();
            for (int i = 0; i < mPictureDate.size(); i++) {
                CustomBitmap customBitmap = mPictureDate.get(i);
                if (customBitmap != null) {
                    mPictureDataa.add(customBitmap.getFileAbsolutePath());
                }
            }
            intent.putStringArrayListExtra("imgsByLocation", mPictureDataa);

            startActivity(intent);
        });
        //点击确定
        consumeLoginConfirm.setOnClickListener(v -> {
            // Totals are summed here in float from the current rows. The stored profit is count
            // times price times profitRatio, without the 0.01 scale used for display.
            float totalPrice = 0;
            float totalProfit = 0;
            List<ConsumtionInfoBean.productBean> productList = new ArrayList<>();
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                ConsumeLoginAddGoodsRespenseBean.ListBeanX listBeanX = mAdapter.getData().get(i);
                if (listBeanX != null) {
                    totalPrice += listBeanX.count * listBeanX.price;
                    totalProfit += listBeanX.count * listBeanX.price * listBeanX.profitRatio;
                    ConsumtionInfoBean.productBean productBean = new ConsumtionInfoBean.productBean();
                    productBean.amount = listBeanX.count;
                    productBean.productId = listBeanX.id;
                    productList.add(productBean);
                }
            }
            // Trimmed, so an ID of only spaces counts as empty and shows a toast instead of
            // starting the lookup.
            String userUID = consumeloginUserName.getText().toString().trim();
            ConsumtionInfoBean bean = new ConsumtionInfoBean();
            bean.memberUid = userUID;
            bean.consumptionAmount = totalPrice;
            bean.profitAmount = totalProfit;
            bean.productList = productList;
            List<String> mPictureDataa = new ArrayList<>();
            for (int i = 0; i < mPictureDate.size(); i++) {
                CustomBitmap customBitmap = mPictureDate.get(i);
                if (customBitmap != null) {
                    mPictureDataa.add(customBitmap.getFileAbsolutePath());
                }
            }
            if (TextUtils.isEmpty(userUID)) {
                ToastUtils.show(getActivity(), getString(R.string.consumeLoginNoUID));
            } else {
                //先查询会员真实姓名，确认后再提交
                getUidRealNameData(userUID, bean, mPictureDataa);
            }

        });
        return mainview;
    }
    /**
     * Recomputes totals in double from the adapter data after any count change. The displayed
     * profit is scaled by 0.01: for example, a count of 2 at price 50 with profitRatio 10 gives a
     * price of 100 and a profit of 10.00. It only disables confirm when the list is empty; it does
     * not enable it.
     */
    private void notifyItemDate() {
        mAdapter.notifyDataSetChanged();
        double totalPrice = 0.00;
        double totalProfit = 0.00;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ConsumeLoginAddGoodsRespenseBean.ListBeanX listBeanX = mAdapter.getData().get(i);
            totalPrice += (listBeanX.count * listBeanX.price);
            totalProfit += (listBeanX.count * listBeanX.price * listBeanX.profitRatio);
        }
        //商品总金额
        consumeLoginTotalPrice.setText(getString(R.string.comsumeLoginGoodsMonneyFlag) + StringUtils.fromDouble(totalPrice,2));
        //设置利润
        consumeLoginTotalProfit.setText(getString(R.string.comsumeLoginGoodsMonneyFlag) + StringUtils.fromDouble((0.01*totalProfit),2));


        //如果清空物品的话就要判空
        if (mAdapter.getData().size() == 0) {
            consumeGoods.setVisibility(View.GONE);
            enableSubmit(consumeLoginConfirm, false);
        }
        // A strictly greater comparison: exactly 5000 stays gray, while 5000.01 turns the header
        // red and selected.
        if (totalPrice > 5000) {
            consumeLoginHead.setSelected(true);
            consumeLoginHeadImg.setImageResource(R.drawable.addconsumelogin_red);
        } else {
            consumeLoginHead.setSelected(false);
            consumeLoginHeadImg.setImageResource(R.drawable.addconsumelogin_gray);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the scan started with code 100. Other results, such as from camera or
        // gallery activities started by the helpers, are not handled here.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 扫码得到的字符串作为会员编号
            setMsgText(data.getStringExtra("result"));
        }
    }
    /**
     * 上传消费信息并且请求
     * @param bean
     * @param mDate
     */
    private void sendData(ConsumtionInfoBean bean, List<String> mDate) {
        // Ignores further calls while an upload is in progress. On success the activity is
        // finished with RESULT_OK; on error confirm is re-enabled so the user can retry.
        if (!flag) {
            SVProgressHUD.show(getActivity());
            flag = true;
            ConsumeLoginRequest recallRequest = new ConsumeLoginRequest(bean, mDate);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(recallRequest, new NetDataListener<OrderManageDetailResponseBean>(getActivity()) {
                @Override
                public void onSuccess(OrderManageDetailResponseBean response) {
                    super.onSuccess(response);
                    flag = false;
                    ToastUtils.show(getActivity(), getString(R.string.consumeLoginSuccess));

                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    enableSubmit(consumeLoginConfirm, true);
                    flag = false;
                }
            });
        }
    }

    /**
     * 获取用户真实姓名信息接口
     * @param uid
     * @param bean
     * @param mDate
     */
    private void getUidRealNameData(String uid, ConsumtionInfoBean bean,  List<String> mDate) {
        // Disables confirm for the duration of the lookup. On success the user confirms the
        // returned real name and uid, and a yes goes on to sendData while a no re-enables the
        // button. On error confirm is re-enabled.
        if (!flagUid) {
            enableSubmit(consumeLoginConfirm, false);
            flagUid = true;
            ConsumeLoginMenberInfoRequest recallRequest = new ConsumeLoginMenberInfoRequest(uid);
            NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(
                    recallRequest,
                    new NetDataListener<ConsumtionLoginInfoRequestBean>(getActivity()) {
                @Override
                public void onSuccess(ConsumtionLoginInfoRequestBean response) {
                    super.onSuccess(response);
                    flagUid = false;
                    long id = response.id;
                    String realName = response.realName;
                    GlobalDialogHelper.show(getActivity(), getString(R.string.consumeLoginSureConfirm) + realName + getString(R.string.consumeLoginKuohao) + uid + getString(R.string.consumeLoginKuohaoRight), success -> {
                        if (success) {
                            //发送数据
                            sendData(bean, mDate);
                        } else {
                            //恢复确定按钮
                            enableSubmit(consumeLoginConfirm, true);
                        }
                    });
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    enableSubmit(consumeLoginConfirm, true);
                    flagUid = false;
                }
            });
        }
    }

    /**
     * Keeps the enabled state and the background drawable in step, so a disabled button also looks
     * disabled.
     */
    private void enableSubmit(View btn, boolean enable) {
        int bgRes = enable ? R.drawable.consume_login_submit : R.drawable.consume_login_disable;
        btn.setEnabled(enable);
        btn.setBackgroundResource(bgRes);
    }

    /**
     * 生成五位随机字符串（字母或数字）
     *
     * @return
     */
    public String getRandomString() {
        // Builds five characters. Each one is a lowercase ASCII letter, an uppercase ASCII letter
        // or a single digit, each with a one-in-three chance.
        String str = "";
        Random rand = new Random();
        for (int i = 0; i < 5; i++) {
            //随机生成 0-2 的数字，决定字符类型。
            int num = rand.nextInt(3);
            switch (num) {
                case 0: {
                    char c = (char) (rand.nextInt(26) + 97);
                    str += c;
                }
                break;
                case 1: {
                    char c = (char) (rand.nextInt(26) + 65);
                    str += c;
                }
                break;
                case 2: {
                    str += rand.nextInt(10);
                }
                break;
            }
        }
        return str;
    }
    public void setMsgText(String result) {
        // A null scan result is ignored, so the existing member ID is kept.
        if (result != null) {
            consumeloginUserName.setText(result);
        }
    }

    /**
     * Null items are skipped. An id already present raises that row's count by one through
     * checkDateHasExit. A list holding the same new id twice adds it once and then raises it to
     * count + 1.
     */
    public void addDate(List<ConsumeLoginAddGoodsRespenseBean.ListBeanX> resultDate) {
        for (int i = 0; i < resultDate.size(); i++) {
            ConsumeLoginAddGoodsRespenseBean.ListBeanX item = resultDate.get(i);
            if (item != null) {
                //如果已有该商品就相应的+1，而不是多加一个。
                boolean exit = checkDateHasExit(item.id);
                if (!exit) {
                    mDate.add(item);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Enables confirm whenever rows exist, without checking the member ID. An empty ID is
        // caught later by the confirm handler's toast.
        if (mDate.size() != 0) {
            enableSubmit(consumeLoginConfirm, true);
        }
        // Same totals as notifyItemDate but in float, and this method also shows or hides the
        // goods group.
        float totalPrice = 0;
        float totalProfit = 0;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ConsumeLoginAddGoodsRespenseBean.ListBeanX listBeanX = mAdapter.getData().get(i);
            totalPrice+= listBeanX.count*listBeanX.price;
            totalProfit += (listBeanX.count * listBeanX.price * listBeanX.profitRatio);
        }
        //商品总金额
        consumeLoginTotalPrice.setText(getString(R.string.comsumeLoginGoodsMonneyFlag) + StringUtils.fromFloat(totalPrice,2));
        //设置利润
        consumeLoginTotalProfit.setText(getString(R.string.comsumeLoginGoodsMonneyFlag) + StringUtils.fromFloat((float) (0.01*totalProfit),2));


        if (mAdapter.getData().size() == 0) {
            consumeGoods.setVisibility(View.GONE);
        } else {
            consumeGoods.setVisibility(View.VISIBLE);
        }
        if (totalPrice > 5000) {
            consumeLoginHead.setSelected(true);
            consumeLoginHeadImg.setImageResource(R.drawable.addconsumelogin_red);
        } else {
            consumeLoginHead.setSelected(false);
            consumeLoginHeadImg.setImageResource(R.drawable.addconsumelogin_gray);
        }
    }

    /**
     * Has a side effect: on the first matching id it increments that row's count before returning
     * true. Callers must not add the item again when this returns true.
     */
    public boolean checkDateHasExit(long id) {
        /**
         * 根据id判断是否已经存在
         * 存在->数量+1
         */
        boolean isHasExit = false;
        for (int i = 0; i < mDate.size(); i++) {
            ConsumeLoginAddGoodsRespenseBean.ListBeanX listBeanX = mDate.get(i);
            if (listBeanX.id == id) {
                listBeanX.count++;
                isHasExit = true;
                break;
            }
        }
        return isHasExit;
    }

    /**
     * Null images are ignored. Adding a picture resets the header to unselected and gray, whatever
     * the current total.
     */
    public void addPictureDate(CustomBitmap image) {
        if (image != null) {
            mPictureDate.add(image);
            mPictureAdapter.notifyDataSetChanged();
            consumeLoginHead.setSelected(false);
            consumeLoginHeadImg.setImageResource(R.drawable.addconsumelogin_gray);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        // Deletes every temp picture file when the view goes away. Non-temp files are left on
        // disk.
        for (int i = 0; i < mPictureDate.size(); i++) {
            CustomBitmap customBitmap = mPictureDate.get(i);
            if (customBitmap.isTemp) {
                String  url = customBitmap.getFileAbsolutePath();
                SystemUtils.deleteFile(url);
            }
        }
        super.onDestroyView();
    }
}
