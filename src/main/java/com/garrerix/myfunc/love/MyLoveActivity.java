/*
 * Hosts one MyLoveFragment per industry in a ViewPager, built from a tab-list request sent when
 * the screen opens. loadTabInfo fetches the industries, adds a count label to tvLoveTotal and a
 * fragment for each entry, then gives the tabs first, middle and last backgrounds. The title-bar
 * filter copies the chosen date filter into every fragment and makes each one reload. The
 * errorRetry SwipeRefreshLayout appears when the request fails or returns no industries, and
 * pulling it drops the pages and asks again. TabInfoFlag stops a second tab request from starting
 * while one is pending.
 */
package com.garrerix.myfunc.love;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.content.res.AppCompatResources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.net.NetData;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.BaseActivity;
import com.garrerix.common.ListFilterHelper;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.main.loveconsume.SmartAddFragAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyLoveActivity extends BaseActivity {

    private ViewPager fragsPager;
    private TabLayout tabLayout;
    private SmartAddFragAdapter pagerAdapter;
    /**
     * Pages of the pager; this same list object is handed to SmartAddFragAdapter, and the code
     * calls notifyDataSetChanged after changing it.
     */
    private List<Fragment> mFrafList;
    /**
     * Row that receives one TextView per industry count.
     */
    public LinearLayout tvLoveTotal;
    /**
     * Used as the error or empty state rather than for normal refresh; pulling it retries the tab
     * request.
     */
    private SwipeRefreshLayout errorRetry;
    /**
     * True while a tab request is in flight; both callbacks set it back to false.
     */
    private boolean TabInfoFlag;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    /**
     * Back goes through finish so it also plays the exit animation.
     */
    @Override public void onBackPressed() {
        finish();
    }

    private void init() {
        initView();
    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(this, R.layout.activity_mylove, R.layout.title_with_filter, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);
        View titleView = titleAdapter.getTitleView();
        // The title bar is made transparent both through the adapter and by clearing its
        // background color.
        titleAdapter.setTrasprentTilte();
        titleView.setBackgroundColor(Color.TRANSPARENT);
        TextView tvMyActivityTitle = titleView.findViewById(R.id.tv_myactivity_title);
        tvMyActivityTitle.setText(R.string.mine_love_title);
        tabLayout = findViewById(R.id.tabLayout);
        TextView tvFilter = titleView.findViewById(R.id.tvFilter);
        ImageView ivFilter = titleView.findViewById(R.id.ivFilter);
        View filter = titleView.findViewById(R.id.llFilter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The chosen filter position becomes each fragment's queryDate, and queryDate()
                // makes each fragment restart its list from offset 0.
                ListFilterHelper.getInstance().showFilter(MyLoveActivity.this, ivFilter, tvFilter,
                        new ListFilterHelper.IListFilterListener() {
                            @Override public void onItemClick(int position) {
                                if (mFrafList != null) {
                                    for (int i = 0; i < mFrafList.size(); i++) {
                                        // The cast holds for pages added by AddFragment, which
                                        // adds only MyLoveFragment instances.
                                        MyLoveFragment myLoveFragment = (MyLoveFragment) mFrafList.get(i);
                                        if (myLoveFragment != null) {
                                            myLoveFragment.queryDate = position;
                                            myLoveFragment.queryDate();
                                        }
                                    }
                                }
                            }
                        });
            }
        });
        tvLoveTotal =(LinearLayout) findViewById(R.id.tvLoveTotal);
        errorRetry = (SwipeRefreshLayout) findViewById(R.id.errorRetry);
        // Hidden until a tab request fails or returns no industries.
        errorRetry.setVisibility(View.GONE);
        errorRetry.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Old pages are dropped before the retry so AddFragment rebuilds them from the new
                // response.
                mFrafList.clear();
                pagerAdapter.notifyDataSetChanged();
                loadTabInfo();
            }
        });
        mFrafList = new ArrayList<>();
        fragsPager = (ViewPager) findViewById(R.id.myLoveViewpager);
        pagerAdapter = new SmartAddFragAdapter(getSupportFragmentManager(), mFrafList);
        fragsPager.setAdapter(pagerAdapter);
        // Tabs follow the pager's pages, so they appear once notifyDataSetChanged runs after the
        // fragments are added.
        tabLayout.setupWithViewPager(fragsPager);
        SVProgressHUD.show(this);
        loadTabInfo();
    }

    private void loadTabInfo() {
        // A call made while a request is pending is ignored, not queued.
        if (!TabInfoFlag) {
            TabInfoFlag = true;

            MyLoveTabRequest myLoveTabRequest = new MyLoveTabRequest();
            NetData.getInstance(NetRequestContext.getInstance())
                    .getRemoteData(myLoveTabRequest, new NetDataListener<MyLoveResponse>(this) {
                        @Override public void onSuccess(MyLoveResponse response) {
                            super.onSuccess(response);
                            TabInfoFlag = false;
                            errorRetry.setVisibility(View.GONE);
                            errorRetry.setRefreshing(false);
                            if (response != null) {
                                // A missing or empty industry list shows the retry view instead of
                                // tabs; a null response only leaves the retry view hidden.
                                if (response.industryList == null || response.industryList.size() == 0) {
                                    errorRetry.setVisibility(View.VISIBLE);
                                } else {
                                    for (int i = 0; i < response.industryList.size(); i++) {
                                        MyLoveResponse.industryListType tabInfo = response.industryList.get(i);
                                        if (tabInfo != null) {
                                            String industry_name = tabInfo.industryName;
                                            int industry_type = tabInfo.industryType;
                                            int loveCount = tabInfo.loveCount;

                                            TextView tv =new TextView(MyLoveActivity.this);
                                            tv.setTextColor(getResources().getColor(R.color.whiteSystem));

                                            // The first industry's count is the large headline and
                                            // later ones get a smaller "+" prefix; for counts 120,
                                            // 30 and 5 the labels read "120", "+30", "+5".
                                            if (i==0){
                                                tv.setTextSize(21);
                                                tv.setText(StringUtils.convertToString(loveCount));
                                            }else {
                                                tv.setTextSize(17);
                                                tv.setText("+"+StringUtils.convertToString(loveCount));
                                            }
                                            // A label and a page are added together for each
                                            // non-null entry.
                                            tvLoveTotal.addView(tv);
                                            AddFragment(industry_type, industry_name);
                                        }
                                    }
                                    pagerAdapter.notifyDataSetChanged();
                                    // An offscreen limit equal to the page count keeps every
                                    // fragment alive, so none is rebuilt while swiping.
                                    fragsPager.setOffscreenPageLimit(mFrafList.size());

                                    // With three tabs, tab 0 gets the first-tab background, tab 1
                                    // the center one and tab 2 the last-tab one; with a single tab
                                    // only the first branch applies.
                                    for (int i=0; i< tabLayout.getTabCount();i++){
                                        View tabView = getTabView(i);
                                        Log.d("tabView","AddFragment: tabView="+tabView);
                                        if (tabView!=null){
                                            if (i==0) {
                                                ViewCompat.setBackground(tabView, AppCompatResources
                                                        .getDrawable(MyLoveActivity.this,R.drawable.view_choose_selector));
                                            }else if (i==tabLayout.getTabCount()-1){
                                                ViewCompat.setBackground(tabView, AppCompatResources
                                                        .getDrawable(MyLoveActivity.this,R.drawable.view_chooser_selector));
                                            }else {
                                                ViewCompat.setBackground(tabView, AppCompatResources
                                                        .getDrawable(MyLoveActivity.this,R.drawable.view_choose_center_selector));
                                            }

                                        }
                                    }
                                }
                            }
                        }

                        @Override public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            // Clears the flag so a pull on errorRetry can send a new request.
                            TabInfoFlag = false;
                            errorRetry.setRefreshing(false);
                            // The tab strip is hidden for zero or one page, the same rule
                            // AddFragment uses.
                            if (mFrafList.size() == 0 || mFrafList.size() == 1) {
                                tabLayout.setVisibility(View.GONE);
                            } else {
                                tabLayout.setVisibility(View.VISIBLE);
                            }
                            errorRetry.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    public void AddFragment(int industry_type, String tabName) {
        // The size is at least 1 after the add, so the first page hides the tab bar and the second
        // shows it.
        mFrafList.add(MyLoveFragment.newInstance(tabName, industry_type));
        if (mFrafList.size() == 0 || mFrafList.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    // The tab's view is not exposed, so it is read through reflection
    public View getTabView(int whichTab) {
        // Reads the field "view" of TabLayout.Tab by name (support 28; older releases named it
        // "mView"). If access is refused, the caller gets null and the tab keeps its default
        // background.
        TabLayout.Tab tab = tabLayout.getTabAt(whichTab);
        Field mViewField = null;
        try {
            mViewField = TabLayout.Tab.class.getDeclaredField("view");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // setAccessible is required because the field is not public.
        mViewField.setAccessible(true);
        View mView = null;
        try {
            mView = (View) mViewField.get(tab);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mView;
    }
}
