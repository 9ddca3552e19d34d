/*
 * Drives the merchant screen: it replaces the toolbar content with a title bar holding a location
 * icon, a keyword field and a city picker, and binds an industry TabLayout to a ViewPager of
 * merchant lists. User actions go to the IMainMerchant presenter, which setPresenter must supply,
 * and the presenter answers through show and showHeader. lastIndustryPos is the state that ties
 * these together: tab changes set it, a city change resets it to 0, and search and show use it to
 * pick the current industry's list. The first resume that finds the fragment active with a
 * presenter set asks for permissions and, once they are granted, starts the presenter.
 */
package com.garrerix.main.merchant;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.meldavel.common.SystemUtils;
import com.meldavel.ui.CustomViewUtils;
import com.meldavel.ui.CustomViewpager;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.base.city.CityManager;
import com.garrerix.common.model.City;
import com.garrerix.common.model.Province;
import com.garrerix.common.ui.popup.CityChooseBottomCallBack;
import com.garrerix.common.ui.popup.CityChooseBottomPop;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.utils.ToastUtils;
import com.garrerix.customview.utils.UIUtils;
import com.garrerix.main.merchant.map.MainMerchantViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainMerchantFragment extends Fragment implements IMainMerchantView
{

    //ui
    private TextView     tvCity;
    private TextView     tvKeywords;
    private TabLayout    tlIndustry;
    private ViewPager    vpMerchant;

    private LayoutInflater inflater;
    private ViewGroup      vgMerchantCategory;
    private View           titleView;

    /**
     * Set to true once the category grid pages and their dots have been built.
     */
    private boolean inited    = false;//是否加载过数据
    private View    rootView;
    private String[] titles      = new String[]{""};
    private Context  context;
    /**
     * Absolute index, across all grid pages, of the highlighted category. It starts at 0, so the
     * first tap on any other cell un-highlights cell 0 of page 0.
     */
    private int      lastCategoryPos;
    private LinearLayout mLlDot;
    private CustomViewpager mPager;
    private List<View> mPagerList;
    /**
     * Cells per grid page. Both the grid page count and the absolute-index arithmetic in the
     * category click handler depend on it.
     */
    private int pageSize = 8;    //每一页gridview中的数
    /**
     * Grid page currently shown, kept in step with the dots by the page-change listener set in
     * setOvalLayout.
     */
    private int curIndex = 0;    //当前展示的是哪一页

    // Is the view available?
    private boolean isActive = false;
    // Is fragment initialized at least once
    private boolean firstUse = true;
    /**
     * Position of the selected industry tab. The tab listener sets it, a city change resets it to
     * 0, and show and search use it to choose which industry page to fill or reset.
     */
    private int     lastIndustryPos;
    /**
     * Built on the first show call. Code that can run before any data arrives, such as the city
     * picker and search, must check it for null.
     */
    private MainMerchantViewPagerAdapter merchantAdapter = null;
    private MerchantListItem   item;
    private IMainMerchant presenter;
    private int         pageCount;
    /**
     * True only when the list for the current industry exists and holds at least one merchant; it
     * is recomputed on each show call.
     */
    private boolean     mapEnabled;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.main_merchant2, container, false);
        // Cached for search and the category grid, which need a context outside the view
        // callbacks.
        context = getActivity();
        //修改toolbar的内容
        UIUtils.getTitleViewAndInitTitle(view, R.layout.main_title_merchant, (AppCompatActivity)getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view)
    {
        initView(view);
    }

    /**
     * Asks for location, storage and phone-state permissions in one request. Once they are granted
     * it shows the progress HUD and starts the presenter, and it skips both if no presenter was
     * set. A denial opens this app's system settings page and shows a toast.
     */
    private void initPermissionForLocation()
    {
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(getActivity(), new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_PHONE_STATE}, new PermissionsResultAction()
                {
                    @Override
                    public void onGranted()
                    {
                        if(presenter != null)
                        {
                            SVProgressHUD.show(getActivity());
                            presenter.start();
                        }
                    }

                    @Override
                    public void onDenied(String permission)
                    {
                        // The package: URI points the settings screen at this app, so the user can
                        // grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        getActivity().startActivity(intent);
                        ToastUtils.show(getActivity(), getString(R.string.open_permision));
                    }
                });
    }

    private void initView(View view)
    {
        titleView = view.findViewById(R.id.title);
        ImageView ivLocation = (ImageView)titleView.findViewById(R.id.location);
        ivLocation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The same permission set is checked again before the map opens, since the user
                // may have denied it at startup. The map is shown only after a grant.
                PermissionsManager.getInstance()
                        .requestPermissionsIfNecessaryForResult(getActivity(), new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE, Manifest.permission
                                .READ_PHONE_STATE}, new PermissionsResultAction()
                        {
                            @Override
                            public void onGranted()
                            {
                                presenter.showMap();
                            }

                            @Override
                            public void onDenied(String permission)
                            {
                                Intent intent = new Intent(Settings
                                        .ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getActivity()
                                        .getPackageName()));
                                getActivity().startActivity(intent);
                                ToastUtils.show(getActivity(), getString(R.string.open_permision));
                            }
                        });
            }
        });
        tvKeywords = (TextView)titleView.findViewById(R.id.keywords);
        tvKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // GO and SEARCH come from the soft keyboard's action key. A hardware Enter arrives
                // as IME_NULL with a key event. Only ACTION_DOWN is handled, so one press runs one
                // search, and the ACTION_UP returns false.
                if((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_SEARCH))
                {
                    //搜索，同时隐藏键盘
                    search();
                    handled = true;
                } else if((actionId == EditorInfo.IME_NULL) && (event != null) && (event.getAction
                        () == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent
                        .KEYCODE_ENTER))
                {
                    search();
                    handled = true;
                }
                return handled;
            }
        });

        tvKeywords.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {}

            // Every edit pushes the whole current text to the presenter, so presenter.search()
            // already holds the latest keywords when the action key is pressed. With no presenter
            // set, the text is dropped.
            public void afterTextChanged(Editable s)
            {
                String keyWords = s.toString();
                if(presenter != null)
                {
                    presenter.setKeywords(keyWords);
                }
            }
        });
        // The city label and its indicator both open the same picker.
        View cityInd = titleView.findViewById(R.id.cityInd);
        tvCity = (TextView)titleView.findViewById(R.id.city);
        tvCity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showCityPop();
            }
        });
        cityInd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showCityPop();
            }
        });
        vpMerchant = (ViewPager)view.findViewById(R.id.vpMerchant);
        tlIndustry = (TabLayout)view.findViewById(R.id.tlIndustry);
        // Keeps two pages on each side of the current one alive, so moving to a nearby industry
        // tab reuses its list view instead of rebuilding it.
        vpMerchant.setOffscreenPageLimit(2);
        // Links tabs and pages both ways: swiping the pager selects the matching tab, which then
        // runs the listener below.
        tlIndustry.setupWithViewPager(vpMerchant);
        tlIndustry.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                int pos = tab.getPosition();
                // Only a real change of position reaches the presenter. Because swipes also select
                // tabs through setupWithViewPager, this one check covers both taps and swipes.
                if(pos != lastIndustryPos)
                {
                    presenter.changeIndustry(pos);
                    lastIndustryPos = pos;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
    }

    /**
     * Needs the province list from CityManager. If the list is not loaded yet, this starts the
     * load, shows a toast and returns, so the user must tap again once it arrives. Otherwise it
     * closes the keyboard and opens the bottom picker.
     */
    private void showCityPop()
    {
        List<Province> provinceList = CityManager.getInstance().getProvinceList();
        if(provinceList == null || provinceList.size() == 0)
        {
            CityManager.getInstance().loadCities();
            ToastUtils.show(getActivity(), getString(R.string.loaddingCityList));
            return;
        }
        SystemUtils.closeKeyboard(getActivity(), tvCity);
        //显示城市切换popwindow
        CityChooseBottomPop cityPop = new CityChooseBottomPop(getActivity(), tvCity,
                                                              provinceList, new CityChooseBottomCallBack()
        {
            @Override
            public void onEnsureClick(long cityid, String province, String city)
            {
                // Clears the old city's lists first, then sets lastIndustryPos to 0 before moving
                // the pager to page 0. Because the index is already 0 when the pager's move
                // selects the first tab, the tab listener does not also call changeIndustry, which
                // leaves changeCity as the one reload.
                if(merchantAdapter != null)
                {
                    merchantAdapter.clearItems(true);
                }
                lastIndustryPos = 0;
                vpMerchant.setCurrentItem(0, false);
                presenter.changeCity(cityid);
            }
        });
        cityPop.showPop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs once per fragment: firstUse is cleared before the request, so later resumes, such
        // as returning from the settings screen opened on denial, do not ask again. If isActive or
        // the presenter is not yet set, the request waits for a later resume.
        if(isActive && presenter != null && firstUse)
        {
            firstUse = false;
            initPermissionForLocation();
        }
    }

    /**
     * Hides the keyboard using the focused view's window token and resets the current industry
     * page's list in the adapter. It then asks the presenter to search with the keywords the text
     * watcher already handed it.
     */
    private void search()
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context
                                                                                      .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
        if(merchantAdapter != null)
        {
            merchantAdapter.resetViewState(lastIndustryPos);
        }
        presenter.search();
    }

    @Override
    public void show(MerchantData data, boolean refreshIndustryList, boolean isEnd)
    {
        // mapEnabled follows the current tab's list: null or empty gives false, while a list of,
        // say, 3 merchants gives true.
        List<MerchantListItem> itemList = data.getMerchantItemList(lastIndustryPos);
        if(itemList == null)
        {
            mapEnabled = false;
        } else
        {
            if(itemList.size() > 0)
            {
                mapEnabled = true;
            } else
            {
                mapEnabled = false;
            }

        }
        List<IndustryItem> industryItemList = data.getIndustryList();
        // A refreshed industry list rebuilds the pager. The tab strip is hidden when there are 0
        // or 1 industries and shown for 2 or more, old pages are removed, and the adapter is
        // either created or given the new lists and the presenter.
        if(refreshIndustryList)
        {
            if(industryItemList.size() <= 1)
            {
                tlIndustry.setVisibility(View.GONE);
            } else
            {
                tlIndustry.setVisibility(View.VISIBLE);
            }
            vpMerchant.removeAllViews();
            if(merchantAdapter == null)
            {
                merchantAdapter = new MainMerchantViewPagerAdapter(getActivity(),
                                                                   data.getItemsList(),
                                                                   industryItemList);
                vpMerchant.setAdapter(merchantAdapter);
                merchantAdapter.setPresenter(presenter);
            } else
            {
                merchantAdapter.resetViewList(data.getItemsList(), data.getIndustryList(),
                                              presenter);
            }
        } else
        {
            // Without a new industry list, an existing adapter only refreshes the current
            // industry's page; the first call still has to build the adapter.
            if(merchantAdapter == null)
            {
                merchantAdapter = new MainMerchantViewPagerAdapter(getActivity(),
                                                                   data.getItemsList(),
                                                                   industryItemList);
                vpMerchant.setAdapter(merchantAdapter);
                merchantAdapter.setPresenter(presenter);
            } else
            {
                // isEnd tells the page whether more merchants remain to load.
                merchantAdapter.refreshItem(lastIndustryPos, isEnd);
            }
        }
    }

    /**
     * Builds a paged grid of categories with one dot per page; nothing is built when the response
     * or its list is null. Each GridView gets the whole list plus its page index and pageSize. It
     * also gets a click listener that highlights the tapped cell, un-highlights the previous one
     * and asks the presenter for that category.
     */
    private void initCategory(MerchantData data)
    {
        //初始化下面的滑动，记做一ViewPager
        MerchantCategoryResponse categoryResponse = data.getMerchantCategory();
        if(categoryResponse != null)
        {
            List<MerchantIndustry> industryList = categoryResponse.getList();
            if(industryList == null)
            {
                return;
            }
            inflater = LayoutInflater.from(context);
            // Pages needed at pageSize cells each, rounded up: 19 categories give ceil(19 / 8.0) =
            // 3 pages holding 8, 8 and 3 cells.
            pageCount = (int)Math.ceil(industryList.size() * 1.0 / pageSize);
            // viewpager 中的view
            mPagerList = new ArrayList<>();
            for(int i = 0; i < pageCount; i++)
            {
                GridView gvCategory = (GridView)inflater.inflate(R.layout.gridview, mPager, false);
                IndustryGridViewAdapter adapter = new IndustryGridViewAdapter(context, industryList,
                                                                              i, pageSize);
                gvCategory.setAdapter(adapter);
                // 设置GridView的大小, 传入GridView对象
                CustomViewUtils.setGridViewHeightBasedOnChildren(gvCategory);
                adapter.notifyDataSetChanged();
                // 每个页面都是inflate出一个新实例
                mPagerList.add(gvCategory);
                mPager.setObjectForPosition(gvCategory, i);
                gvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Turns the cell position on the current page into an absolute index:
                        // tapping the third cell (position 2) on page 1 gives 2 + 1 * 8 = 10.
                        int pos = position + curIndex * pageSize;
                        if(lastCategoryPos != pos)
                        {
                            view.setBackgroundColor(ContextCompat.getColor(context, R.color
                                    .merchant_category_chosen));
                            //刷新下原先的
                            int lastIndex = lastCategoryPos / pageSize;
                            int lastInnerPos = lastCategoryPos % pageSize;
                            GridView lastGridView = (GridView)mPagerList.get(lastIndex);
                            View lastItemView = lastGridView.getChildAt(lastInnerPos);
                            lastItemView.setBackgroundColor(ContextCompat.getColor(context, R.color
                                    .whiteSystem));
                            // The presenter gets the industry id together with the keyword text
                            // now in the field. lastCategoryPos is updated afterwards, so the next
                            // tap clears this cell.
                            presenter.changeCategory(industryList.get(pos)
                                                            .getIndustryId(), tvKeywords.getText()
                                    .toString());
                            lastCategoryPos = pos;
                        }
                    }
                });
            }
            mPager.setAdapter(new ViewPagerAdapter(mPagerList));

            // 下面圆点
            setOvalLayout();
            inited = true;
        }
    }

    /**
     * Shows the city name when the city is known and its name is non-empty, and the
     * location-failure text when city is null. The keyword field is always cleared.
     */
    @Override
    public void showHeader(City city)
    {
        if(tvCity != null && city != null)
        {
            String cityName = city.getName();
            if(!StringUtils.isEmpty(cityName))
            {
                tvCity.setText(city.getName());
            }
        }
        if(tvCity != null && city == null)
        {
            //表示定位失败
            tvCity.setText(R.string.locationFail);

        }

        if(tvKeywords != null)
        {
            // Clearing the field fires the text watcher, so the presenter's keywords are reset to
            // the empty string too.
            tvKeywords.setText("");
        }
    }

    @Override
    public void setPresenter(IMainMerchant presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive()
    {
        return isActive;
    }

    /**
     * isActive gates the one-time permission request in onResume.
     */
    @Override
    public void setActive(boolean active)
    {
        this.isActive = active;
    }

    /**
     * Adds one dot per grid page and marks the first as selected. The page listener then moves the
     * selection and updates curIndex, which the category click handler uses to compute absolute
     * positions.
     */
    public void setOvalLayout()
    {
        for(int i = 0; i < pageCount; i++)
        {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }
        // 默认显示第一页
        ((ImageView)mLlDot.getChildAt(0).findViewById(R.id.v_dot)).setImageResource(R.drawable
                                                                                            .dot_selected);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            public void onPageSelected(int position)
            {

                // 取消圆点选中
                if(curIndex != position)
                {
                    ((ImageView)mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot))
                            .setImageResource(R.drawable.dot_normal);
                    // 圆点选中
                    ((ImageView)mLlDot.getChildAt(position).findViewById(R.id.v_dot))
                            .setImageResource(R.drawable.dot_selected);
                    curIndex = position;
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
    }
}
