/*
 * Carries the login reply that Gson fills from JSON: the user's identity, session token, inviter
 * details and merchant or company profile. It extends Business, so any reply fields shared with
 * other replies come from there. Only deserialization sets the fields, and callers read them
 * through getters. legalRepresentative is the one field that can also be changed afterwards.
 */
package com.garrerix.user.model.pojo;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

public class LoginResponse extends Business {
    @Expose
    private long userId;

    @Expose
    private long cityId;

    private int userType;

    @Expose
    private String userName;

    @Expose
    private String idCard;

    @Expose
    private String realName;

    @Expose
    private String inviterUid;

    /**
     * Read through getUID rather than getuID.
     */
    @Expose
    private String uID;

    @Expose
    private boolean infoCompleted;

    @Expose
    private String token;

    @Expose
    private String inviterName;

    @Expose
    private String nickName;

    @Expose
    private String avatar;

    @Expose
    private String cellPhone;

    @Expose
    private String companyName;

    @Expose
    private String companySize;

    @Expose
    private String merchantAddress;

    @Expose
    private String industryType;

    @Expose
    private String principal;

    @Expose
    private String legalRepresentative;

    @Expose
    private String inviterCellPhone;

    @Expose
    private String agentType;

    /**
     * entityType, merchantType and showRole are plain ints, so a reply that omits them leaves each
     * at 0 rather than null.
     */
    @Expose
    private int entityType;

    @Expose
    private int merchantType;

    @Expose
    private int showRole;

    @Expose
    private String entityTypeName;
    @Expose
    private String consumptionCode;

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    /**
     * The only setter in this class. It replaces the deserialized value in place, and every other
     * field keeps what Gson wrote.
     */
    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public int getShowRole() {
        return showRole;
    }

    public long getUserId() {
        return userId;
    }

    public long getCityId() {
        return cityId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }

    public String getInviterUid() {
        return inviterUid;
    }

    public String getUID() {
        return uID;
    }

    public boolean isInfoCompleted() {
        return infoCompleted;
    }

    /**
     * Returned as received, or null if the reply carried no token.
     */
    public String getToken() {
        return token;
    }

    public String getInviterName() {
        return inviterName;
    }


    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanySize() {
        return companySize;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getIndustryType() {
        return industryType;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getInviterCellPhone() {
        return inviterCellPhone;
    }

    public String getAgentType() {
        return agentType;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getEntityTypeName() {
        return entityTypeName;
    }

    public String getConsumptionCode() {
        return consumptionCode;
    }
}
