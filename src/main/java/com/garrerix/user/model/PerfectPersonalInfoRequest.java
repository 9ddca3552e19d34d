/*
 * Builds the POST to user/information/save that completes a profile, and leaves optional fields
 * out of the body when they are unset.
 */
package com.garrerix.user.model;

import android.text.TextUtils;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class PerfectPersonalInfoRequest extends BaseNetRequest {
    private final static String URL_PATH = "user/information/save";
    private final static String KEY_FULLNAME = "realName";
    private final static String KEY_CITY = "cityId";
    private final static String KEY_IDCARD_TYPE = "idCardType";
    private final static String KEY_IDCARD = "idCard";
    private final static String KEY_GENDER = "gender";
    private final static String KEY_SED_PASSWORD = "password2";
    private final static String KEY_EMAIL = "email";

    private String realName;
    /**
     * Sent as a long; -1 means no city was chosen.
     */
    private long city;
    private int idCardType;
    private String idCard;
    private int genderId;
    private String password;
    private String email;

    /**
     * Same order as IYdCustomerAccount.perfectPersonalInfo, minus its role argument.
     */
    public PerfectPersonalInfoRequest(String realName, long cityId, int idCartType, String idCart, int genderId, String password, String email) {
        this.realName = realName;
        this.city = cityId;
        this.idCardType = idCartType;
        this.genderId = genderId;
        this.password = password;
        this.email = email;
        this.idCard = idCart;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    /**
     * A value of -1 marks city, gender and ID type as unset, and a null or empty email or ID
     * number is skipped. The ID type and number are sent only together: type 1 with an empty
     * idCard sends neither. The second password and the real name are always put, even when null.
     */
    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        if (city != -1) {
            params.put(KEY_CITY, city);
        }
        if (genderId != -1) {
            params.put(KEY_GENDER, genderId);
        }
        if (idCardType != -1 && !TextUtils.isEmpty(idCard)) {
            params.put(KEY_IDCARD_TYPE, idCardType);
            params.put(KEY_IDCARD, idCard);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put(KEY_EMAIL, email);
        }
        params.put(KEY_SED_PASSWORD, password);
        params.put(KEY_FULLNAME, realName);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
