/*
 * Hosts one consumption list page per industry tab in a ViewPager and builds those pages from a
 * server answer. When the fragment resumes while marked active and no tab answer has yet arrived,
 * it shows a progress HUD and calls loadTabInfo. The success callback of loadTabInfo calls
 * AddFragment once per industry entry and then notifies the pager adapter. The same mFrafList list
 * is handed to the pager adapter, and the code notifies the adapter after changing it. A time
 * filter dialog pushes the chosen position into every page through queryDateLoad, and pulling the
 * error view clears all pages and requests the tabs again.
 */
package com.garrerix.main.loveconsume;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavel.common.view.IBaseView;
import com.meldavel.net.NetData;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.customview.view.DialogItemClickListener;
import com.garrerix.customview.view.DialogPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的爱消费Fragment
 */

public class LoveConsumeFragment extends Fragment implements IBaseView {

    public static final int TYPE_MEDICINE = 1;
    public static final int TYPE_HOME = 2;
    private ViewPager mainLoveViewpager;
    private TabLayout mainLovetablayout;
    private SmartAddFragAdapter pagerAdapter;
    private List<Fragment> mFrafList;// Fragment集合
    /**
     * Set through setActive; onResume loads the tabs only while this is true, so the host must
     * call setActive(true) before the fragment resumes.
     */
    private boolean isActive = false;
    private SwipeRefreshLayout errorRetry;
    /**
     * Set when a tab request is sent and cleared in both callbacks, so a second loadTabInfo call
     * made before the answer arrives does nothing.
     */
    private boolean TabInfoFlag;// 防多次点击重复联网
    /**
     * Cleared by the first non-null tab answer, so later resumes do not fetch the tabs again,
     * while a failed request leaves it set and the next resume retries.
     */
    private boolean isFirst = true;
    private TextView mTvTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.main_love_consume, container, false);
        View titleview = UIUtils
                .getTitleViewAndInitTitle(mainview, R.layout.type2_myactivity_head,
                        (AppCompatActivity) getActivity());
        // The error view starts hidden and is shown when the tab request fails or returns no
        // industries. Its refresh empties the page list first, so the reloaded tabs replace the
        // old ones instead of being appended to them.
        errorRetry = (SwipeRefreshLayout) mainview.findViewById(R.id.errorRetry);
        errorRetry.setVisibility(View.GONE);
        errorRetry.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mFrafList.clear();
                pagerAdapter.notifyDataSetChanged();
                loadTabInfo();
            }
        });
        mTvTitle = (TextView) titleview.findViewById(R.id.tv_myactivity_title);
        mTvTitle.setText(R.string.main_bottom_love_consume);

        // 时间筛选
        final TextView container_shaixuan_tvcurrent = (TextView) mainview
                .findViewById(R.id.container_shaixuan_tvcurrent);
        final View ic_myactivity_title_right = titleview
                .findViewById(R.id.ic_myactivity_title_right);
        View ivLeft = titleview.findViewById(R.id.iv_myactivity_back);
        ivLeft.setVisibility(View.GONE);
        View container_shaixuan = mainview.findViewById(R.id.container_shaixuan);

        // The filter labels are read once per view creation and given to each new dialog, so a
        // dialog position is an index into filter_time_type.
        final List<String> mList = new ArrayList<>(
                Arrays.asList(getResources().getStringArray(R.array.filter_time_type)));

        container_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DialogPop dialog = new DialogPop(getActivity(), ic_myactivity_title_right,
                        container_shaixuan_tvcurrent);
                dialog.show();
                dialog.setDate(mList);
                dialog.setOnItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        dialog.dismiss();
                        if (mFrafList != null) {
                            for (int i = 0; i < mFrafList.size(); i++) {
                                // Every page is cast to LoveConsumeFragmentItem, so only pages of
                                // that class may be put into mFrafList. The chosen position is
                                // passed unchanged as the queryDate of each page.
                                LoveConsumeFragmentItem fragment = (LoveConsumeFragmentItem) mFrafList
                                        .get(i);
                                if (fragment != null) {
                                    fragment.queryDateLoad(position);
                                }
                            }
                        }
                    }

                    @Override
                    public void onClickCancle() {
                        dialog.dismiss();
                    }
                });

            }
        });
        // The list starts empty, and pages arrive only through AddFragment after the tab request
        // succeeds.
        mFrafList = new ArrayList<Fragment>();
        mainLoveViewpager = (ViewPager) mainview.findViewById(R.id.mainLoveViewpager);
        mainLovetablayout = (TabLayout) mainview.findViewById(R.id.mainLovetablayout);
        mainLovetablayout.setVisibility(View.GONE);
        pagerAdapter = new SmartAddFragAdapter(getChildFragmentManager(), mFrafList);
        mainLovetablayout.setupWithViewPager(mainLoveViewpager);
        // With the empty list this asks for a limit of 0, which ViewPager raises to its minimum of
        // 1. loadTabInfo sets the limit to the page count once the tabs arrive.
        mainLoveViewpager.setOffscreenPageLimit(mFrafList.size());
        mainLoveViewpager.setAdapter(pagerAdapter);
        return mainview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirst keeps this from fetching the tabs again on every resume after a successful load.
        if (isActive && isFirst) {
            SVProgressHUD.show(getActivity());
            loadTabInfo();
        }

    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void setActive(boolean active) {
        isActive = active;
    }

    // 添加Fragment
    public void AddFragment(int industryType, String tabName) {
        // Appends a page without notifying the adapter, so a caller must call notifyDataSetChanged
        // afterwards, as loadTabInfo does after its loop. The tab bar is shown only from two pages
        // on: after the first add the size is 1 and the bar stays hidden, and after the second add
        // it becomes visible.
        mFrafList.add(LoveConsumeFragmentItem.newInstance(tabName, industryType));
        if (mFrafList.size() == 0 || mFrafList.size() == 1) {
            mainLovetablayout.setVisibility(View.GONE);
        } else {
            mainLovetablayout.setVisibility(View.VISIBLE);
        }
    }

    // 删除Fragment
    public void DelFragment(LoveConsumeFragmentItem frags) {
        // List.remove matches by equals, so a page not in the list leaves it unchanged, but the
        // adapter is still notified and the tab bar visibility is recomputed.
        mFrafList.remove(frags);
        pagerAdapter.notifyDataSetChanged();
        if (mFrafList.size() == 0 || mFrafList.size() == 1) {
            mainLovetablayout.setVisibility(View.GONE);
        } else {
            mainLovetablayout.setVisibility(View.VISIBLE);
        }
    }

    //加载Tab切换的数据
    public void loadTabInfo() {
        if (!TabInfoFlag) {
            TabInfoFlag = true;
            LoveConsumeTabRequest request = new LoveConsumeTabRequest();
            NetData.getInstance(NetRequestContext.getInstance())
                    .getRemoteData(request, new NetDataListener<LoveConsumeResponse>(getActivity()) {
                        @Override
                        public void onSuccess(LoveConsumeResponse response) {
                            super.onSuccess(response);
                            TabInfoFlag = false;
                            // Only a non-null answer counts as the first load and stops the
                            // refresh spinner.
                            if (response != null) {
                                isFirst = false;
                                errorRetry.setVisibility(View.GONE);
                                errorRetry.setRefreshing(false);
                                // Each non-null entry becomes one page, in answer order, titled
                                // with its industryName and filtered by its industryType. An empty
                                // or missing list shows the error view so the user can retry.
                                if (response.industryList != null
                                        && response.industryList.size() != 0) {
                                    for (int i = 0; i < response.industryList.size(); i++) {
                                        LoveConsumeResponse.industryListType tabInfo = response.industryList
                                                .get(i);
                                        if (tabInfo != null) {
                                            String industry_name = tabInfo.industryName;
                                            int industry_type = tabInfo.industryType;
                                            AddFragment(industry_type, industry_name);
                                        }
                                    }
                                    pagerAdapter.notifyDataSetChanged();
                                    // Raising the limit to the page count keeps the fragment of
                                    // every tab alive while the user switches between them.
                                    mainLoveViewpager.setOffscreenPageLimit(mFrafList.size());
                                } else {
                                    errorRetry.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            TabInfoFlag = false;
                            errorRetry.setRefreshing(false);
                            errorRetry.setVisibility(View.VISIBLE);
                            // After a failure the tab bar follows the pages already present: one
                            // page or none hides it, and two or more show it.
                            if (mFrafList.size() == 0 || mFrafList.size() == 1) {
                                mainLovetablayout.setVisibility(View.GONE);
                            } else {
                                mainLovetablayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }
}
