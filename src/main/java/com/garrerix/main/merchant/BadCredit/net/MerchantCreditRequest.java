/*
 * Describes the GET request for one page of the bad-credit merchant list, sent to a fixed path
 * with offset, limit and an optional cityId.
 */
package com.garrerix.main.merchant.BadCredit.net;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *  不良商家-列表数据请求
 */
public class MerchantCreditRequest extends BaseNetRequest{
    //定义URL地址
    private static final String URL_PATH="main/merchantCredit/list";
    //偏移量
    private static final String KEY_OFFSET="offset";
    //每页数量
    private static final String KEY_LIMIT="limit";
    //定义区域id
    private static final String KEY_CITY_ID = "cityId";

    private long mCityId;
    private int mOffset;
    private int mlimit=10;

    /**
     * The constructor's values replace the default limit of 10.
     */
    public MerchantCreditRequest(long cityId, int offset, int limit){
         mCityId=cityId;
         mOffset=offset;
          mlimit=limit;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return NetMethod.GET;
    }

    @Override
    public Map getParams() {
        Map<String,Object> params=new HashMap<>();
        // A cityId of -100 or less is left out, which is how the list screen's -101 asks for all
        // areas.
        if (mCityId>-100){
            params.put(KEY_CITY_ID,mCityId);
        }
        params.put(KEY_LIMIT,mlimit);
        params.put(KEY_OFFSET,mOffset);

        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
