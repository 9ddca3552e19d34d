/*
 * Keeps one process-wide list of provinces, each holding its cities, plus the currently selected
 * city. loadCities fetches the list through CityListRequest, and when the response arrives on the
 * listener it appends the provinces and picks the first city of the first province as current.
 * Lookups by id, setCurCity(long) and getCityName only find cities after that load has filled the
 * list; until then curCity is an empty City and lookups return null.
 */
package com.garrerix.base.city;

import android.content.Context;

import com.meldavel.common.SystemUtils;
import com.meldavel.net.INetData;
import com.meldavel.net.NetData;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.model.City;
import com.garrerix.common.model.Province;

import java.util.ArrayList;
import java.util.List;

public class CityManager {
    private static CityManager instance;
    private static final String TAG = CityManager.class.getSimpleName();
    private List<Province> provinceList = new ArrayList<>();
    private City curCity = new City();

    private CityManager() {

    }

    /**
     * Lazily creates the single instance on first call, checking again under the class lock.
     */
    public static CityManager getInstance() {
        if (instance == null) {
            synchronized (CityManager.class) {
                if (instance == null) {
                    instance = new CityManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载城市列表
     */
    public void loadCities() {
        Context context = SystemUtils.getAppContext();
        CityListRequest request = new CityListRequest();
        // The request runs asynchronously, so loadCities returns before provinceList changes;
        // readers must wait until onSuccess has run.
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        netData.getRemoteData(request, new NetDataListener<CityListResponse>(context) {
            @Override
            public void onSuccess(CityListResponse response) {
                // The parent call dismisses the progress indicator before the list is updated.
                super.onSuccess(response);
                if (response != null) {
                    // Provinces are appended to whatever the list already holds, not swapped in.
                    provinceList.addAll(response.getProvinces());
                    if (provinceList.size() > 0) {
                        Province pro = provinceList.get(0);
                        List<City> cities = pro.getCityList();
                        if (cities.size() > 0) {
                            // Defaults the current city to the first city of the first province,
                            // e.g. provinces [A:[a1,a2], B:[b1]] make curCity a1; an empty first
                            // province leaves curCity unchanged.
                            curCity = cities.get(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * 创建假数据
     */
    private void makeFakeData() {
        Province province = new Province();
        ArrayList<City> cities = new ArrayList<>();
        province.setName("湖南");
        City city = new City();
        city.setId(1L);
        city.setName("长沙");
        cities.add(city);
        city.setId(2L);
        city.setName("衡阳");
        cities.add(city);
        city.setId(3L);
        city.setName("株洲");
        cities.add(city);
        province.setCityList(cities);
        provinceList.add(province);
    }

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public City getCurCity() {
        return curCity;
    }

    public void setCurCity(City curCity) {
        this.curCity = curCity;
    }

    /**
     * 设置当前城市
     *
     * @param cityId 城市编号
     */
    public void setCurCity(long cityId) {
        // An unknown id leaves the current city as it was instead of clearing it.
        City city = findCityById(cityId);
        if (city != null) {
            curCity = city;
        }
    }

    /**
     * 查找城市
     *
     * @param cityId 城市id
     */
    public City findCityById(long cityId) {
        // Linear scan in list order; the first matching id wins, so a duplicate id in a later
        // province is never returned.
        for (Province p : provinceList) {
            for (City city : p.getCityList()) {
                if (city.getId() == cityId) {
                    return city;
                }
            }
        }
        return null;
    }

    public void startLocating() {
    }

    /**
     * 获取城市名称（省份与城市名称由{@param splitStr}分割）
     */
    public String getCityName(long cityId, String splitStr) {
        if (provinceList != null) {
            for (Province p : provinceList) {
                for (City city : p.getCityList()) {
                    if (city.getId() == cityId) {
                        // Joins province and city names with the separator, e.g. province "P",
                        // city "C" and splitStr "-" give "P-C"; an id found nowhere yields null.
                        return p.getName() + splitStr + city.getName();
                    }
                }
            }
        }

        return null;
    }
}
