/*
 * Sends a user name and an avatar file path as a POST to user/information/update.
 */
package com.garrerix.user.model;

import com.meldavel.common.CustomBitmap;
import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;
import com.meldavel.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ModPersonalInfoRequest extends BaseNetRequest {
    private final static String URL_PATH = "user/information/update";
    private final static String KEY_REAL_NAME = "userName";
    private final static String KEY_AVATA = "avatar";

    private String userName;
    private CustomBitmap avatar;

    public ModPersonalInfoRequest(String userName, CustomBitmap avatar) {
        this.userName = userName;
        this.avatar = avatar;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    /**
     * The map is raw-typed, so values of any type can be put. Without an avatar, an empty path is
     * sent rather than leaving the key out; otherwise the bitmap's absolute file path goes through
     * StringUtils.convertToString.
     */
    @Override
    public Map getParams() {
        Map params = new HashMap<String, Object>();
        params.put(KEY_REAL_NAME, userName);
        String filePath = "";
        if (avatar != null) {
            filePath = StringUtils.convertToString(avatar.getFileAbsolutePath());
        }
        params.put(KEY_AVATA, filePath);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
