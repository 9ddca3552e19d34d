/*
 * Builds the "mine" profile screen: it installs its own toolbar as the host activity's action bar,
 * wires a header with a message icon and an online-support icon, and attaches two child fragments
 * that the layout declares. The second child gets a Mine_Second_P presenter created here.
 * refresh() reloads the first child through reflash, handing it the swipe view, and the second
 * through the presenter's update. refresh() runs on resume, on pull-to-refresh and on each
 * MessageEvent from EventBus. A per-user boolean preference decides whether the red dot on the
 * message icon shows when the view is built.
 */
package com.garrerix.main.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.icloudsoft.userwebchatlib.activity.SessionDetailsActivity;

import com.garrerix.MessageEvent;
import com.garrerix.R;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.main.mine.infomation.activity.MyinformationActivity;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment implements IMineView {
    private Toolbar mToolbar;
    private SwipeRefreshLayout srMineReflashView;
    private Mine_FirstFrag fitstFrag;
    private Mine_SecondFrag secondFrag;
    private View infomationPush;
    private View vRedDot;
    private AppBarLayout appBarLayout_mybaseactivity;
    private IMine1 mine1;

    @Override
    public void setPresenter(IMine presenter) {

    }

    @Override
    public boolean isActive() {
        // Active state comes from whether the fragment is attached to an activity, not from any
        // stored flag.
        return isAdded();
    }

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public void show(MineData data) {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mainview = inflater.inflate(R.layout.new_mine, container, false);
        appBarLayout_mybaseactivity = (AppBarLayout) mainview.findViewById(R.id.AppBarLayout_mybaseactivity);
        mToolbar = (Toolbar) mainview.findViewById(R.id.boolbar_mybaseactivity);
        mToolbar.setContentInsetsAbsolute(0, 0);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The host must be an AppCompatActivity, or this cast throws.
        activity.setSupportActionBar(mToolbar);
        View titleview = UIUtils.getTitleViewAndInitTitle(mainview, R.layout.type7_mine_head, (AppCompatActivity)getActivity());
        infomationPush = titleview.findViewById(R.id.iv_myactivity_back);
        vRedDot = titleview.findViewById(R.id.vRedDot);
        View myLoveV2RightIcon = titleview.findViewById(R.id.myLoveV2RightIcon);
        // The UID is read once, when the view is created, and captured by the click listener
        // below. The badge key therefore stays tied to the user who was logged in at that moment.
        final String uid = YdCustomerAccount.getInstance().getAccountInfo().getUID();
        this.infomationPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(MineFragment.this.getActivity());
                SharedPreferences.Editor edit = prefs.edit();
                // The key is the UID followed by "infomationViewbadge". Storing false keeps the
                // dot hidden the next time the view is built, until true is stored again.
                edit.putBoolean(uid+"infomationViewbadge",false);
                edit.commit();

                vRedDot.setVisibility(View.GONE);

                Intent intent = new Intent(MineFragment.this.getActivity(), MyinformationActivity.class);
                // This goes through the activity with request code 20, so any result reaches the
                // host activity's onActivityResult, not this fragment.
                getActivity().startActivityForResult(intent, 20);
                getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);

            }
        });

        myLoveV2RightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnlineCustomer();
            }
        });

        // Both children come from the layout through the child fragment manager. The second one is
        // used directly on the next lines, so the layout must contain it.
        fitstFrag = (Mine_FirstFrag) getChildFragmentManager().findFragmentById(R.id.FitstFrag);
        secondFrag = (Mine_SecondFrag) getChildFragmentManager().findFragmentById(R.id.secondFragment);
        // The presenter is bound to the second child and to the current account role. It has to
        // exist before the child is marked active and before refresh() calls update on it.
        mine1 = new Mine_Second_P(getActivity(), YdCustomerAccount.getInstance().getRole(), secondFrag);
        secondFrag.setPresenter(mine1);
        secondFrag.setActive(true);

        srMineReflashView = (SwipeRefreshLayout) mainview.findViewById(R.id.srMineReflashView);
        srMineReflashView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean infomationViewbadge = sp.getBoolean(uid+"infomationViewbadge", false);
        // A user with no stored flag gets false and sees no dot.
        if (infomationViewbadge){
            this.vRedDot.setVisibility(View.VISIBLE);
        }else {
            this.vRedDot.setVisibility(View.GONE);
        }
        return mainview;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // An event only shows the dot and does not store the flag. After the view is rebuilt, the
        // dot follows the preference again.
        vRedDot.setVisibility(View.VISIBLE);
        refresh();
    }

    private void refresh() {
        if (this.fitstFrag != null) {
            this.fitstFrag.reflash(srMineReflashView);
        }
        if (this.mine1 != null) {
            this.mine1.update();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onViewCreated. The subscriber is removed together
        // with the views it touches, and a rebuilt view registers again without a duplicate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both children reload each time the fragment returns to the foreground, in addition to
        // pull-to-refresh and message events.
        refresh();
    }


    /**
     * Opens the support chat with the user's UID and a nick chosen by role. A Messenger whose
     * showRole equals Merchant's code gets getCompanyName(), and so does a Merchant. Every other
     * case uses getRealName().
     */
    public void showOnlineCustomer() {
        YdCustomerAccountInfo accountInfo = YdCustomerAccount.getInstance().getAccountInfo();
        int userType = YdCustomerAccount.getInstance().getRole().getType();
        String nick = "";
        int showRole = accountInfo.getShowRole();
        if (userType == RoleType.Messenger.getCode()) {
            if (showRole == RoleType.Merchant.getCode()) {
                nick = accountInfo.getCompanyName();
            } else {
                nick = accountInfo.getRealName();
            }
        } else if (userType == RoleType.Merchant.getCode()) {
            nick = accountInfo.getCompanyName();
        } else if (userType == RoleType.ServiceProvider.getCode()) {
            nick = accountInfo.getRealName();
        } else {
            nick = accountInfo.getRealName();
        }

        Intent intent = new Intent(getActivity(), SessionDetailsActivity.class);
        intent.putExtra("custId", accountInfo.getUID());
        intent.putExtra("imUserNick", nick);
        intent.putExtra("hostNum", "1708");
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
    }

}
