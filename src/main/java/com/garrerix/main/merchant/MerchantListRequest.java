/*
 * Describes a POST to merchant/list/v3 that fetches one page of merchants. The constructors chain:
 * the widest one first stores keywords, location and paging, then industryId, then industryType.
 * getParams turns these fields into the request body. It leaves out keywords when empty, cityId
 * when not positive, and industryType when it is None.
 */
package com.garrerix.main.merchant;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;
import com.meldavel.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取商家列表
 *
 */

public class MerchantListRequest extends BaseNetRequest {
    private static final String KEY_CITYID = "cityId";
    private static final String KEY_INDUSTRY = "industry";
    private static final String KEY_INDUSTRY_TYPE = "industryType";
    private static final String KEY_KEYWORDS = "keywords";
    private static final String URL_PATH = "merchant/list/v3";

    private String keywords = null;
    private long cityId = 0;
    private long industryId = 0;
    /**
     * Stays None unless the IndustryType constructor is used, in which case getParams sends
     * industryType.
     */
    private int industryType = IndustryType.None.getCode();
    private double longitude;
    private double latitude;
    private int limit;
    private int offset;

    public MerchantListRequest(long cityId, double longitude, double latitude, String keywords, int limit, int offset) {
        this.cityId = cityId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.keywords = keywords;
        this.limit = limit;
        this.offset = offset;
    }

    /**
     * keywords stays null here, so no keyword filter is sent.
     */
    public MerchantListRequest(long cityId, long industryId, double longitude, double latitude, int limit, int offset) {
        this.cityId = cityId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.limit = limit;
        this.offset = offset;
        this.industryId = industryId;
    }

    /**
     * Reuses the keyword constructor and then sets industryId, which that constructor leaves at 0.
     */
    public MerchantListRequest(long cityId, long industryId, double longitude, double latitude, String keywords, int limit, int offset) {
        this(cityId, longitude, latitude, keywords, limit, offset);
        this.industryId = industryId;
    }

    /**
     * industryType must be non-null because getCode is called on it.
     */
    public MerchantListRequest(long cityId, long industryId, IndustryType industryType, double longitude, double latitude, String keywords, int limit, int offset) {
        this(cityId, industryId, longitude, latitude, keywords, limit, offset);
        this.industryType = industryType.getCode();
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    /**
     * Example: with empty keywords, cityId 0 and industryType None, the map holds only longitude,
     * latitude, industry, limit and offset.
     */
    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(keywords)) {
            params.put(KEY_KEYWORDS, keywords);
        }
        // Coordinates are sent as strings, so 121.5 becomes "121.5", while the other numbers go in
        // boxed.
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        // Always sent, even when industryId is 0.
        params.put(KEY_INDUSTRY, industryId);
        if (cityId > 0) {
            params.put(KEY_CITYID, cityId);
        }
        params.put("limit", limit);
        params.put("offset", offset);
        if (industryType != IndustryType.None.getCode()) {
            params.put(KEY_INDUSTRY_TYPE, industryType);
        }

        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
