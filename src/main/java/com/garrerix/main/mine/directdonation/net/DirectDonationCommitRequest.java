package com.garrerix.main.mine.directdonation.net;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 直接捐献 提交捐献信息请求
 */
public class DirectDonationCommitRequest extends BaseNetRequest {
    private static final String TAG = "ResultSubscriber";
    private static final String URL_PATH = "bean/donate";
    private static final String URL_DONATEBEANS = "toDonateBeans";
    private static final String URL_SECONDARYPASSWORD = "secondaryPassword";

    /**
     * 要捐献的金贝数量
     */
    private double DonateBeans;
    private String secondaryPassword;

    public DirectDonationCommitRequest(double donateBeans, String secondaryPassword) {
        DonateBeans = donateBeans;
        this.secondaryPassword = secondaryPassword;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        // A new map is built on each call, and the amount goes in as a boxed Double exactly as
        // passed, so 12.5 stays 12.5 with no rounding here.
        Map<String, Object> params = new HashMap<>();
        params.put(URL_DONATEBEANS, DonateBeans);
        params.put(URL_SECONDARYPASSWORD, secondaryPassword);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
