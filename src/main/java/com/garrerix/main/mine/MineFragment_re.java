/*
 * Shows the user's profile page through a presenter. The presenter is injected by setPresenter,
 * its start() runs on resume only after setActive(true), and it returns results through
 * show(MineData). init fills the name, avatar, role label and role-specific column titles from the
 * current account, and wires each click to a presenter call. show stops the refresh spinner, sets
 * the message badge from a shared preference, fills the function grid once, and writes four
 * role-dependent figures plus two more. A MessageEvent or a pull-to-refresh asks the presenter to
 * requery.
 */
package com.garrerix.main.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldavel.account.IRole;
import com.meldavel.util.StringUtils;
import com.garrerix.MessageEvent;
import com.garrerix.R;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.main.mine.infomation.activity.MyinformationActivity;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.MerchantType;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MineFragment_re extends Fragment implements IMineView {

    private SwipeRefreshLayout mineReflash;
    /**
     * This is set only through setPresenter. Clicks and onMessageEvent call it directly, so it
     * must be set before the user can tap a control or an event arrives.
     */
    private IMine minePresenter;

    private ImageView ivAvata;
    private ImageView notice;

    private TextView tvUserName;
    private TextView tvRole;
    private TextView tvRoleId;

    private TextView tvLoveTotal;
    private TextView tvNomalBeans;
    private TextView tvToTaxBeans;
    private TextView tvRegReward;
    private TextView tvFirstTitle;
    private TextView tvSecondTitle;
    private TextView tvThirdTitle;
    private TextView tvForthTitle;



    private TextView tvLastEncourageDay;
    private TextView tvReceivedBeans;
    private GridView funcContainer;
    private MineFragment_re.FuncAdapter funcAdapter;
    /**
     * FuncAdapter reads this same list instance. show() appends to it, and grid clicks index into
     * it by position.
     */
    private List<MineFuncItem> funcItemList;
    private Context context;
    private View mMyinformation;
    /**
     * init resolves this by role and onResume writes it again. It stays null for roles that init
     * does not handle.
     */
    private String name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine, container, false);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Every event triggers a full requery. The result comes back through show() on the main
        // thread.
        minePresenter.requeryData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts for the whole fragment instance, past onDestroyView, so events can
        // reach the presenter while there is no view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects a second registration of the same subscriber. Unregistering happens
        // only in onDestroy, so a view rebuilt within the same fragment would otherwise register
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);

        // This must come after init, because init assigns both context and mMyinformation, which
        // the badge is built from and bound to.
        badge = new QBadgeView(context).
                bindTarget(mMyinformation).
                setBadgeTextSize(10, true);
    }


    /**
     * True only for a Merchant whose merchant type equals PRODUCERS_MERCHANT's code. show() uses
     * it to write zeros when no fortune data arrives.
     */
    private boolean isSpcialMerchant;
    private Badge badge;

    private void init(View view) {
        context = getActivity();
        View mine_title_padding = view.findViewById(R.id.mine_title_padding);
        mineReflash = (SwipeRefreshLayout) view.findViewById(R.id.mineReflash);
        mineReflash.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // With no presenter there is nothing to reload, so the spinner stops at once.
                // Otherwise show() stops it when data comes back.
                if (minePresenter == null) {
                    mineReflash.setRefreshing(false);
                } else {
                    minePresenter.requeryData();
                }

            }
        });

        // From KitKat on, the title area is padded by the status bar height so its content starts
        // below the bar. Earlier versions get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int stateBarHeight = UIUtils.getStateBarHeight();
            mine_title_padding.setPadding(0, stateBarHeight, 0, 0);
        }

        View settingRegion = view.findViewById(R.id.settingRegion);
        mMyinformation = view.findViewById(R.id.Myinformation_mineheader);
        funcContainer = (GridView) view.findViewById(R.id.funcEntrance);

        View lastDayEncourageCtr = view.findViewById(R.id.lastDayEncourage);
        View zxing = view.findViewById(R.id.zxing_inlet);
        View onlineCustomer = view.findViewById(R.id.iv_online_customer);
        ivAvata = (ImageView) view.findViewById(R.id.avatar);
        notice = (ImageView) view.findViewById(R.id.iv_mine_notice);
        tvUserName = (TextView) view.findViewById(R.id.userName);

        tvLoveTotal = (TextView) view.findViewById(R.id.loveTotal);
        tvNomalBeans = (TextView) view.findViewById(R.id.normalBeans);
        tvToTaxBeans = (TextView) view.findViewById(R.id.toTaxBeans);
        tvRegReward = (TextView) view.findViewById(R.id.regReward);

        tvFirstTitle = (TextView) view.findViewById(R.id.tvFirstTitle);
        tvSecondTitle = (TextView) view.findViewById(R.id.tvSecondTitle);
        tvThirdTitle = (TextView) view.findViewById(R.id.tvThirdTitle);
        tvForthTitle = (TextView) view.findViewById(R.id.tvForthTitle);



        YdCustomerAccount account = YdCustomerAccount.getInstance();
        int userType = account.getRole().getType();
        // Column titles and the display name depend on role. A Merchant relabels the third and
        // fourth columns and uses the company name. A ServiceProvider relabels the first column,
        // and the third only when entity type is 0, and uses the real name. A Messenger uses the
        // company name when shown as Merchant, otherwise the real name. Any other role keeps the
        // layout's titles and leaves name null.
        if (userType == RoleType.Merchant.getCode()) {
            isSpcialMerchant = YdCustomerAccount.getInstance().getAccountInfo().getMerchantType() == MerchantType.PRODUCERS_MERCHANT.getCode();
            tvThirdTitle.setText(R.string.mine_fortune_need_receipt_beans);
            tvForthTitle.setText(R.string.mine_fortune_profit_to_pay);
            name = account.getAccountInfo().getCompanyName();

        } else if (userType == RoleType.ServiceProvider.getCode()) {
            tvFirstTitle.setText(R.string.mine_fortune_merchant_amount);
            YdCustomerAccountInfo accountInfo = account.getAccountInfo();
            name = accountInfo.getRealName();
            if (accountInfo.getEntityType() == 0){
                tvThirdTitle.setText(R.string.mine_fortune_need_receipt_beans);
            }

        } else if (userType == RoleType.Messenger.getCode()) {
            int showRole = YdCustomerAccount.getInstance().getAccountInfo().getShowRole();

            if (showRole == RoleType.Merchant.getCode()) {
                name = account.getAccountInfo().getCompanyName();
            } else {
                name = account.getAccountInfo().getRealName();
            }

        }

        // The layout's text is replaced only when StringUtils.isEmpty does not reject the name.
        if (!StringUtils.isEmpty(name)) {
            tvUserName.setText(name);
        }

        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minePresenter.showPop();
            }
        });


        tvLastEncourageDay = (TextView) view.findViewById(R.id.lastEncourageDay);
        tvReceivedBeans = (TextView) view.findViewById(R.id.receivedBeans);

        String avata = YdCustomerAccount.getInstance().getAccountInfo().getAvatar();
        if (!StringUtils.isEmpty(avata)) {
            // Loaded once here; onResume loads it again so a changed avatar appears when the user
            // returns.
            Glide.with(context).load(avata).into(ivAvata);
        }


        settingRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minePresenter.showSettings();
            }
        });

        zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minePresenter.showMineConsumeCode();
            }
        });

        onlineCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minePresenter.showOnlineCustomer();
            }
        });

        ivAvata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minePresenter.showPersonalInfo();
            }
        });

        lastDayEncourageCtr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        funcContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter draws, so the tapped cell and the
                // item passed to the presenter match.
                minePresenter.enterFunc(funcItemList.get(position));
            }
        });

        tvRole = (TextView) view.findViewById(R.id.role);
        tvRoleId = (TextView) view.findViewById(R.id.roleId);

        // getRoleRes also writes the text of tvRole and tvRoleId, so it must run after both views
        // are found just above.
        tvRole.setBackgroundResource(getRoleRes());
        mMyinformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 进入系统消息页面前清除未读推送数
                SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("infomationViewbadge",0);
                edit.commit();
                // The badge hides at once. show() reads the stored 0 the next time data arrives.
                badge.hide(true);

                startActivity(new Intent(MineFragment_re.this.getActivity(), MyinformationActivity.class));
                MineFragment_re.this.getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);

            }
        });
        // The list starts empty and only show() fills it. The adapter holds this same instance, so
        // notifyDataSetChanged is enough to display additions.
        funcItemList = new ArrayList<MineFuncItem>();
        funcAdapter = new FuncAdapter(funcContainer, funcItemList);
        funcContainer.setAdapter(funcAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // start() runs only after both setActive(true) and setPresenter. A presenter set while the
        // view is inactive is not started here.
        if (isActive && minePresenter != null) {
            minePresenter.start();

            // This writes the name computed in init again; the name itself is not recomputed from
            // the account.
            if (tvUserName != null && !StringUtils.isEmpty(name)) {
                tvUserName.setText(name);
            }
            YdCustomerAccountInfo accountInfo = YdCustomerAccount.getInstance().getAccountInfo();

            if (ivAvata != null) {

                String avata = accountInfo.getAvatar();
                if (!StringUtils.isEmpty(avata)) {
                    Glide.with(context).load(avata).into(ivAvata);
                }
            }
        }
    }

    @Override
    public void setPresenter(IMine presenter) {
        minePresenter = presenter;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Defaults to false, so onResume does nothing until a caller marks the view active.
     */
    private boolean isActive = false;

    @Override
    public void show(MineData data) {
        // The spinner stops even when data is null, so a pull-to-refresh always ends once show()
        // is called.
        if (mineReflash != null && mineReflash.isRefreshing()) {
            mineReflash.setRefreshing(false);
        }
        if(badge!=null){
            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
            // The count comes from the int preference "infomationViewbadge". The message click
            // resets it to 0, and a missing key also gives 0.
            int badgeNumber=sp.getInt("infomationViewbadge",0);
            badge.setBadgeNumber(badgeNumber);
        }
        if (data != null) {
            List<MineFuncItem> funcItems = data.getFuncItemList();
            // Items are copied only while the list is empty, so the first non-null data fixes the
            // grid. Later calls redraw it but neither replace nor duplicate entries.
            if (funcItemList != null && funcItemList.size() == 0) {
                funcItemList.addAll(funcItems);
            }
            if (funcAdapter != null) {
                funcAdapter.notifyDataSetChanged();

            }

            MineFortune fortune = data.getMineFortune();
            // With no fortune data, only a special merchant gets placeholder zeros. Every other
            // user keeps the figures shown before.
            if (fortune == null) {
                if (isSpcialMerchant) {
                    tvLoveTotal.setText("0");
                    tvNomalBeans.setText("0.0");
                    tvToTaxBeans.setText("0.0");
                    tvRegReward.setText("0.0");
                    tvReceivedBeans.setText("0.0");
                }
            } else {

                String firstValue = "";
                String secondValue = "";
                String thirdValue = "";
                String forthValue = "";
                YdCustomerAccount account = YdCustomerAccount.getInstance();
                int userType = account.getRole().getType();
                // Each role maps different fortune fields into the four slots, matching the titles
                // set in init. For example, a ServiceProvider with entity type 0 shows merchant
                // total, beans, need-receipt beans and profit-to-pay. Any other entity type puts
                // to-tax beans in the third slot instead. An unhandled role writes four empty
                // strings.
                if (userType == RoleType.Messenger.getCode()) {
                    firstValue = StringUtils.convertToString(fortune.getLoveTotal());
                    secondValue = StringUtils.fromFloat(fortune.getBeans(), 2);
                    thirdValue = StringUtils.fromFloat(fortune.getToTaxBeans(), 2);
                    forthValue = StringUtils.fromFloat(fortune.getRegReward(), 2);
                } else if (userType == RoleType.Merchant.getCode()) {
                    firstValue = StringUtils.convertToString(fortune.getLoveTotal());
                    secondValue = StringUtils.fromFloat(fortune.getBeans(), 2);
                    thirdValue = StringUtils.fromFloat(fortune.getNeedReceiptBeans(), 2);
                    forthValue = StringUtils.fromFloat(fortune.getProfitToPay(), 2);
                } else if (userType == RoleType.ServiceProvider.getCode()) {
                    YdCustomerAccountInfo accountInfo = account.getAccountInfo();
                    firstValue = StringUtils.convertToString(fortune.getMerchantTotal());
                    secondValue = StringUtils.fromFloat(fortune.getBeans(), 2);
                    forthValue = StringUtils.fromFloat(fortune.getProfitToPay(), 2);
                    int entityType = accountInfo.getEntityType();
                    if (entityType == 0) {
                        thirdValue = StringUtils.fromFloat(fortune.getNeedReceiptBeans(), 2);
                    } else {
                        thirdValue = StringUtils.fromFloat(fortune.getToTaxBeans(), 2);
                    }

                }

                // These checks let show() run even before init has found the views.
                if (tvLoveTotal != null) {
                    tvLoveTotal.setText("" + firstValue);
                }
                if (tvNomalBeans != null) {
                    tvNomalBeans.setText("" + secondValue);
                }
                if (tvToTaxBeans != null) {
                    tvToTaxBeans.setText("" + thirdValue);
                }
                if (tvRegReward != null) {
                    tvRegReward.setText("" + forthValue);
                }
                if (tvLastEncourageDay != null) {
                    tvLastEncourageDay.setText(StringUtils.convertToString(fortune.getLastEncourageDay()));
                }
                if (tvReceivedBeans != null) {
                    tvReceivedBeans.setText(StringUtils.fromFloat(fortune.getReceivedBeans(), 2));
                }
            }


        }
    }

    /**
     * Returns the same drawable for every role; the role chooses only the label text, and unknown
     * roles are labelled as messenger. In every case the UID is written to tvRoleId, so tvRole and
     * tvRoleId must already be found.
     */
    private int getRoleRes() {
        YdCustomerAccount account = YdCustomerAccount.getInstance();
        IRole role = account.getRole();
        RoleType roleType = YdCustomerAccount.getInstance().getRoleType(role.getType());
        int res;
        switch (roleType) {
            case Messenger:
                res = R.drawable.messager_bg;
                tvRole.setText(R.string.role_messenger);
                break;

            case Merchant:
                res = R.drawable.messager_bg;
                tvRole.setText(R.string.role_merchant);
                break;

            case ServiceProvider:
                res = R.drawable.messager_bg;
                tvRole.setText(R.string.role_service_provider);
                break;

            default:
                res = R.drawable.messager_bg;
                tvRole.setText(R.string.role_messenger);
                break;
        }
        tvRoleId.setText(account.getAccountInfo().getUID());
        return res;
    }

    /**
     * Grid adapter that reads the fragment's function list by reference and sizes each cell so the
     * rows together fill the grid's height.
     */
    private class FuncAdapter extends BaseAdapter {
        private List<MineFuncItem> funcItemList;
        private GridView gv;
        private Context context;

        public FuncAdapter(GridView gv, List<MineFuncItem> funcItemList) {
            this.gv = gv;
            this.funcItemList = funcItemList;
            this.context = MineFragment_re.this.getActivity();
        }

        /**
         * This swaps in a new list without notifying the grid. The caller must then call
         * notifyDataSetChanged for the grid to redraw.
         */
        public void refreshFuncList(List<MineFuncItem> funcItemList){
            this.funcItemList=funcItemList;
        }

        @Override
        public int getCount() {
            return funcItemList == null ? 0 : funcItemList.size();
        }

        @Override
        public MineFuncItem getItem(int position) {
            return funcItemList == null ? null : funcItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on each call, then sized by update().
            convertView = LayoutInflater.from(this.context).inflate(R.layout.mine_func_item, null);
            ImageView iconCtr = (ImageView) convertView.findViewById(R.id.icon);
            TextView titleCtr = (TextView) convertView.findViewById(R.id.title);

            MineFuncItem funcItem = funcItemList.get(position);
            iconCtr.setImageResource(funcItem.getIconRes());
            titleCtr.setText(funcItem.getTitle());
            update(convertView);
            return convertView;
        }

        /**
         * Splits the grid's height evenly among rows after removing the gaps between them. With 7
         * items in 3 columns, rows = ceil(7/3) = 3. With a height of 600 and vertical spacing of
         * 15, that leaves 600 - 15*2 = 570, so each cell is 190 tall. getView calls this only for
         * existing items, so rows is at least 1 here.
         */
        public void update(View actualView) {
            //根据ListView有多少行,平均划分父view的高度，减去相邻的两行高即为每一高
            int childCount = getCount();
            int rows = (int) Math.ceil((double) childCount / gv.getNumColumns());
            int height = gv.getMeasuredHeight();
            // Before the first measure pass the measured height is 0, so the laid-out height is
            // used instead.
            if (height == 0) {
                height = gv.getHeight();
            }
            // getVerticalSpacing exists only from Jelly Bean on. On older versions the gaps are
            // not subtracted, so the rows add up to more than the grid's height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                height = height - (gv.getVerticalSpacing() * (rows - 1));
            }
            height = height / rows;

            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            actualView.setLayoutParams(layoutParams);
        }
    }

}
