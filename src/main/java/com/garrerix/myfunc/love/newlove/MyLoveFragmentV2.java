/*
 * Shows the user's love total for one industry type and hosts two child fragments that display
 * data for that type. On creation it fetches every industry type from the server. On success, the
 * header shows the first entry and that entry's industryType is pushed into both child fragments.
 * The right icon opens a picker that does the same for any other entry. A failed fetch reveals a
 * pull-to-refresh area that repeats the fetch, and the switcher only hides and shows the two
 * children.
 */
package com.garrerix.myfunc.love.newlove;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;
import com.garrerix.customview.view.FreeSwitchBar;

import java.util.ArrayList;
import java.util.List;

public class MyLoveFragmentV2 extends Fragment {
    private TextView myLoveTotal;
    private TextView myLoveTotalType;
    private View myLoveV2RightIcon;
    private FrameLayout myLoveViewpager;
    /**
     * Both children stay added to MyLoveContainer for the fragment's lifetime, so switching tabs
     * never recreates them or loses their loaded pages.
     */
    private MyLoveTabDetail myLoveTabDetail;
    private MyLoveTabTotal myLoveTabTotal;
    /**
     * Hidden until an industry fetch fails. Pulling it calls loadIndustrysInfo again.
     */
    private SwipeRefreshLayout errorRetry;


    public static MyLoveFragmentV2 newInstance() {
        Bundle args = new Bundle();
        MyLoveFragmentV2 fragment = new MyLoveFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.my_love_taball, container, false);
        myLoveTotal = (TextView) mainView.findViewById(R.id.MyLoveTotal);
        myLoveTotalType = (TextView) mainView.findViewById(R.id.MyLoveTotalType);

        RelativeLayout MyLoveHeadV2 = (RelativeLayout) mainView.findViewById(R.id.MyLoveHeadV2);
        // On KitKat and later the header is padded by the status bar height, so its content starts
        // below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyLoveHeadV2.setPadding(0, UIUtils.getStateBarHeight(), 0, 0);
        }

        // 获得所有爱心值类型
        loadIndustrysInfo();
        // The type label stays hidden until a fetch returns at least one industry.
        myLoveTotalType.setVisibility(View.GONE);

        View iv_myactivity_back = mainView.findViewById(R.id.iv_myactivity_back);
        iv_myactivity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        myLoveV2RightIcon = mainView.findViewById(R.id.myLoveV2RightIcon);
        // Hidden until a fetch returns two or more industries, because the picker it opens needs a
        // choice.
        myLoveV2RightIcon.setVisibility(View.GONE);
        myLoveV2RightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndustrys();
            }
        });

        myLoveViewpager = (FrameLayout) mainView.findViewById(R.id.MyLoveContainer);

        // 下拉刷新
        errorRetry = (SwipeRefreshLayout) mainView.findViewById(R.id.errorRetry);
        errorRetry.setVisibility(View.GONE);
        errorRetry.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadIndustrysInfo();
            }
        });

        // 子 fragment
        myLoveTabDetail = MyLoveTabDetail.newInstance();
        myLoveTabTotal = MyLoveTabTotal.newInstance();
        // Both children are added in one transaction, with the total tab visible so it matches
        // switcher position 0.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.MyLoveContainer, myLoveTabDetail);
        transaction.add(R.id.MyLoveContainer, myLoveTabTotal);
        transaction.hide(myLoveTabDetail);
        transaction.show(myLoveTabTotal);
        transaction.commit();

        // 切换选项
        FreeSwitchBar fsbSummaryDetail = (FreeSwitchBar) mainView.findViewById(R.id.switcher);
        fsbSummaryDetail.setText(getString(R.string.mine_bean_title_total), getString(R.string.mine_bean_detail));
        fsbSummaryDetail.setItemPosition(0);
        fsbSummaryDetail.setOnItemChoosePosition(new FreeSwitchBar.onChooseViewItemSelectListener() {
            @Override
            public void selectItemPosision(int position) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // Position 0 is the first label and shows the total tab; any other position shows
                // the detail tab.
                if (position == 0) {
                    transaction.hide(myLoveTabDetail);
                    transaction.show(myLoveTabTotal);
                } else {
                    transaction.hide(myLoveTabTotal);
                    transaction.show(myLoveTabDetail);
                }
                transaction.commit();
            }
        });

        return mainView;
    }

    /**
     * Industries from the last non-empty fetch; null until one arrives. showIndustrys builds its
     * picker from this list.
     */
    private List<MyLoveIndustryInfoItem> mDate;

    private void loadIndustrysInfo() {
        MyLoveIndustryInfo request = new MyLoveIndustryInfo();
        NetData.getInstance(NetRequestContext.getInstance()).getRemoteData(request, new NetDataListener<MyLoveIndustryInfoBean>(getActivity()) {
            @Override
            public void onSuccess(MyLoveIndustryInfoBean response) {
                super.onSuccess(response);
                errorRetry.setRefreshing(false);
                // A null, missing or empty list only stops the spinner; the header, the tabs and
                // mDate keep their previous values.
                if (response != null && response.list != null && response.list.size() != 0) {
                    myLoveTotalType.setVisibility(View.VISIBLE);
                    // This callback never hides the icon again, so once shown it stays visible.
                    if (response.list.size() > 1) {
                        myLoveV2RightIcon.setVisibility(View.VISIBLE);
                    }
                    myLoveTotal.setText(StringUtils.convertToString(response.list.get(0).loveCount));
                    myLoveTotalType.setText(StringUtils.convertToString(response.list.get(0).industryName));

                    // The first entry is the default selection. MyLoveTabDetail.setIndustryType
                    // clears its list and reloads from offset 0 for this type.
                    myLoveTabDetail.setIndustryType(response.list.get(0).industryType);
                    myLoveTabTotal.setIndustryType(response.list.get(0).industryType);
                    mDate = response.list;
                    errorRetry.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                errorRetry.setRefreshing(false);
                // On failure the type label is hidden and the retry area shown; the total text and
                // the right icon keep whatever they showed before.
                myLoveTotalType.setVisibility(View.GONE);
                errorRetry.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * With no industries loaded yet, a tap re-runs the fetch instead of opening a picker.
     * Otherwise it lists the non-null industry names in a DialogPop.
     */
    public void showIndustrys() {
        if (mDate == null || mDate.size() == 0) {
            loadIndustrysInfo();
        } else {
            final DialogPop dialog = new DialogPop(getActivity(), null);
            dialog.show();
            List<String> tempDate = new ArrayList<>();
            final List<MyLoveIndustryInfoItem> tempItems = new ArrayList<>();
            for (int i = 0; i < mDate.size(); i++) {
                MyLoveIndustryInfoItem myLoveIndustryInfoItem = mDate.get(i);
                if (myLoveIndustryInfoItem != null) {
                    tempDate.add(myLoveIndustryInfoItem.industryName);
                    tempItems.add(myLoveIndustryInfoItem);
                }
            }
            dialog.setDate(tempDate);
            dialog.setOnItemClickListener(new DialogItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The position is applied to tempItems, which holds the same entries as the names.
                    MyLoveIndustryInfoItem myLoveIndustryInfoItem = tempItems.get(position);
                    if (myLoveIndustryInfoItem != null) {
                        // Choosing an entry updates the header and reloads both tabs for that
                        // type. mDate and the icon are left as they are.
                        myLoveTotal.setText(StringUtils.convertToString(myLoveIndustryInfoItem.loveCount));
                        myLoveTotalType.setText(StringUtils.convertToString(myLoveIndustryInfoItem.industryName));
                        myLoveTabDetail.setIndustryType(myLoveIndustryInfoItem.industryType);
                        myLoveTabTotal.setIndustryType(myLoveIndustryInfoItem.industryType);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onClickCancle() {
                    dialog.dismiss();
                }
            });
        }

    }
}
