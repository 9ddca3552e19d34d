/*
 * Carries a user's personal and company profile as Gson fills it from a reply. It is much like the
 * login reply but has no user id, user type, token, nickname, info-completed flag or consumption
 * code. Callers read it through getters. principle, legalRepresentative and entityTypeName also
 * have setters, so they can be changed after deserialization.
 */
package com.garrerix.user.model.pojo;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

public class PersonDataResponse extends Business {

    @Expose
    private long cityId;

    @Expose
    private String userName;

    @Expose
    private String idCard;

    @Expose
    private String realName;

    @Expose
    private String inviterUid;

    @Expose
    private String uID;

    @Expose
    private String inviterName;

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

    /**
     * principal and principle are separate fields bound to separate keys, so a reply may fill
     * either, both or neither, and each has its own getter.
     */
    @Expose
    private String principle;

    @Expose
    private String legalRepresentative;

    @Expose
    private String inviterCellPhone;

    @Expose
    private String agentType;

    /**
     * These three ints default to 0 when the reply omits them, unlike the String fields, which
     * stay null.
     */
    @Expose
    private int entityType;

    @Expose
    private int merchantType;

    @Expose
    private int showRole;

    @Expose
    private String entityTypeName;

    public int getMerchantType() {
        return merchantType;
    }

    public int getShowRole() {
        return showRole;
    }

    public String getPrinciple() {
        return principle;
    }

    /**
     * Overwrites only this field and leaves principal untouched, so readers of getPrincipal do not
     * see the change.
     */
    public void setPrinciple(String principle) {
        this.principle = principle;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public String getEntityTypeName() {
        return entityTypeName;
    }

    public void setEntityTypeName(String entityTypeName) {
        this.entityTypeName = entityTypeName;
    }


    public long getCityId() {
        return cityId;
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

    /**
     * Read through getUID rather than a name derived directly from uID.
     */
    public String getUID() {
        return uID;
    }

    public String getInviterName() {
        return inviterName;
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
}
