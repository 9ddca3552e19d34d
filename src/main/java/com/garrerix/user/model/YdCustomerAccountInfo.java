/*
 * Holds one customer account's profile as a Realm model: identity, contact and company details,
 * inviter data, role and merchant codes, and the session token. Each property is a private field
 * reached two ways: through the public getters and setters and through the realmGet$ and realmSet$
 * methods of the proxy interface. Both pairs read and write the same field, so a value set through
 * one is visible through the other. The FIELD_ constants give string names for building queries on
 * these properties. No method validates or converts, so nulls, empty strings and zeros pass
 * through unchanged.
 */
package com.garrerix.user.model;

import io.realm.RealmObject;
import io.realm.YdCustomerAccountInfoRealmProxyInterface;

/**
 * Extending RealmObject makes instances storable in Realm; each realmGet$ and realmSet$ method
 * below overrides a method of the implemented interface and is named after the field it touches.
 */
public class YdCustomerAccountInfo extends RealmObject implements YdCustomerAccountInfoRealmProxyInterface {
    /**
     * Property names as strings, for queries that select by field; a constant only matches while
     * its string equals a declared field's name, so renaming a field means editing its constant
     * too.
     */
    public static final String FIELD_USER_ID = "userId";
    public static final String FIELD_REAL_NAME = "realName";
    public static final String FIELD_NICK_NAME = "nickName";
    public static final String FIELD_UID = "uID";
    public static final String FIELD_AVATAR = "avatar";
    public static final String FIELD_TOKEN = "token";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_IDCARD = "idCard";
    public static final String FIELD_COMPANYNAME = "companyName";
    public static final String FIELD_COMPANYSIZE = "companySize";
    public static final String FIELD_PRINCIPAL = "principal";
    public static final String FIELD_INDUSTRYTYPE = "industryType";
    public static final String FIELD_USER_NAME = "userName";
    /**
     * Holds inviterUid, which is both the field name and the key RegisterRequest sends the referee
     * id under.
     */
    public static final String FIELD_INVITER_ID = "inviterUid";
    public static final String FIELD_INVITERCELLPHONE = "inviterCellPhone";
    public static final String FIELD_INVITERNAME = "inviterName";
    public static final String FIELD_LOVERTOTAL = "loverTotal";
    public static final String FIELD_USERTYPE = "userType";
    public static final String FIELD_MERCHANT_TYPE = "merchantType";
    public static final String FIELD_REGREWARD = "regReward";
    public static final String FIELD_LASTENCOURAGEDAY = "lastEncourageDay";
    public static final String FIELD_BEANS = "beans";
    public static final String FIELD_TOTAXBEANS = "toTaxBeans";
    public static final String FIELD_RECEIVEDBEANS = "receivedBeans";
    /**
     * Holds infoCompleted, the field name, while the public accessors are named
     * isInformationCompleted and setInformationCompleted.
     */
    public static final String FIELD_INFORMATION_COMPLETED = "infoCompleted";
    public static final String FIELD_GENDER = "gender";
    public static final String FIELD_CITYID = "cityId";
    public static final String FIELD_LEGALENTITY = "legalRepresentative";
    public static final String FIELD_SHOWROLE = "showRole";


    /**
     * Numeric id, 0 until set; distinct from the String uID below.
     */
    private long userId;
    private String realName;// 真实姓名
    private String nickName;// 昵称
    /**
     * Reached publicly by getUID and setUID and by realmGet$uID and realmSet$uID, all on this one
     * field.
     */
    private String uID;

    private String avatar;// 头像
    /**
     * Stored alongside the profile and handled only as a plain String in this class.
     */
    private String token;

    private String email;// 邮箱
    private String phone;// 电话
    private String idCard;// 身份证号
    private String companyName;// 公司名称
    private String companySize;// 公司规模
    private String principal;// 负责人
    private String industryType;// 行业
    private String userName;
    private String inviterUid;// 邀请人uid
    private String inviterCellPhone;
    private String inviterName;// 邀请人名字
    /**
     * userType, merchantType, showRole, entityType and idCardType are plain ints defaulting to 0,
     * so an unset value can't be told apart from a real code 0.
     */
    private int userType;

    private int merchantType;
    /**
     * Defaults to false, so an account read before this is set reads as incomplete.
     */
    private boolean infoCompleted;
    private int idCardType;//证件类型
    /**
     * A long like userId; 0 when unset.
     */
    private long cityId;//城市id

    private String legalRepresentative;//法人代表
    private int showRole;
    private String merchantAddress;
    private String content;

    private String entityTypeName;//实体店类型名称
    private int entityType;//实体店类型
    /**
     * Agent level is kept as a String, unlike the int codes above.
     */
    private String agentType;//代理商等级
    private String consumptionCode; //兑奖码

    /**
     * Plain getters and setters follow in no fixed order; each only reads or assigns its own
     * field.
     */
    public String getConsumptionCode() {
        return consumptionCode;
    }

    /**
     * Static, so it needs no instance; it returns the same string as FIELD_USER_ID.
     */
    public static String getFieldUserId() {
        return FIELD_USER_ID;
    }

    public void setConsumptionCode(String consumptionCode) {
        this.consumptionCode = consumptionCode;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    /**
     * entityType is the int code and entityTypeName holds a name separately; nothing here keeps
     * the two in step.
     */
    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityTypeName() {
        return entityTypeName;
    }

    public void setEntityTypeName(String entityTypeName) {
        this.entityTypeName = entityTypeName;
    }

    /**
     * Pairs with setInviterCellPhone further down, with unrelated accessors in between.
     */
    public String getInviterCellPhone() {
        return inviterCellPhone;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public void setInviterCellPhone(String inviterCellPhone) {
        this.inviterCellPhone = inviterCellPhone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The company fields (name, size, principal, industry) are free-form Strings; size is text,
     * not a number.
     */
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanySize() {
        return companySize;
    }

    public void setCompanySize(String companySize) {
        this.companySize = companySize;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public int getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(int idCardType) {
        this.idCardType = idCardType;
    }

    public String getUID() {
        return uID;
    }

    /**
     * Writes the same field as realmSet$uID.
     */
    public void setUID(String UID) {
        this.uID = UID;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }


    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns 0 for an account whose id was never assigned.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns whatever token was last set, through either setter.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Reads infoCompleted, the same field realmGet$infoCompleted returns.
     */
    public boolean isInformationCompleted() {
        return infoCompleted;
    }

    /**
     * Writes infoCompleted, the same field realmSet$infoCompleted assigns.
     */
    public void setInformationCompleted(boolean informationCompleted) {
        this.infoCompleted = informationCompleted;
    }

    /**
     * The inviter id is a String while userId is a long, so the two ids use different types.
     */
    public String getInviterUid() {
        return inviterUid;
    }

    public void setInviterUid(String inviterUid) {
        this.inviterUid = inviterUid;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    /**
     * getMerchantType and setMerchantType are separated by the showRole accessors, but both work
     * on merchantType.
     */
    public int getMerchantType() {
        return merchantType;
    }

    public int getShowRole() {
        return showRole;
    }

    public void setShowRole(int showRole) {
        this.showRole = showRole;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    /**
     * Proxy getters, in alphabetical order of field name, one per declared field; each returns the
     * field directly, matching the public getter for the same property.
     */
    @Override
    public String realmGet$agentType() {
        return agentType;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public long realmGet$cityId() {
        return cityId;
    }

    @Override
    public String realmGet$companyName() {
        return companyName;
    }

    @Override
    public String realmGet$companySize() {
        return companySize;
    }

    @Override
    public String realmGet$consumptionCode() {
        return consumptionCode;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public int realmGet$entityType() {
        return entityType;
    }

    @Override
    public String realmGet$entityTypeName() {
        return entityTypeName;
    }

    @Override
    public String realmGet$idCard() {
        return idCard;
    }

    @Override
    public int realmGet$idCardType() {
        return idCardType;
    }

    @Override
    public String realmGet$industryType() {
        return industryType;
    }

    /**
     * Returns the same value as isInformationCompleted; the proxy name follows the field, not the
     * public accessor.
     */
    @Override
    public boolean realmGet$infoCompleted() {
        return infoCompleted;
    }

    @Override
    public String realmGet$inviterCellPhone() {
        return inviterCellPhone;
    }

    @Override
    public String realmGet$inviterName() {
        return inviterName;
    }

    @Override
    public String realmGet$inviterUid() {
        return inviterUid;
    }

    @Override
    public String realmGet$legalRepresentative() {
        return legalRepresentative;
    }

    @Override
    public String realmGet$merchantAddress() {
        return merchantAddress;
    }

    @Override
    public int realmGet$merchantType() {
        return merchantType;
    }

    @Override
    public String realmGet$nickName() {
        return nickName;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$principal() {
        return principal;
    }

    @Override
    public String realmGet$realName() {
        return realName;
    }

    @Override
    public int realmGet$showRole() {
        return showRole;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    /**
     * The field uID keeps its exact case here, while the public pair uses getUID and setUID.
     */
    @Override
    public String realmGet$uID() {
        return uID;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public int realmGet$userType() {
        return userType;
    }

    /**
     * Proxy setters in the same alphabetical order; each assigns its argument straight to the
     * field with no checks, so null or empty values are stored as given.
     */
    @Override
    public void realmSet$agentType(String agentType) {
        this.agentType = agentType;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$cityId(long cityId) {
        this.cityId = cityId;
    }

    @Override
    public void realmSet$companyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public void realmSet$companySize(String companySize) {
        this.companySize = companySize;
    }

    @Override
    public void realmSet$consumptionCode(String consumptionCode) {
        this.consumptionCode = consumptionCode;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$entityType(int entityType) {
        this.entityType = entityType;
    }

    @Override
    public void realmSet$entityTypeName(String entityTypeName) {
        this.entityTypeName = entityTypeName;
    }

    @Override
    public void realmSet$idCard(String idCard) {
        this.idCard = idCard;
    }

    @Override
    public void realmSet$idCardType(int idCardType) {
        this.idCardType = idCardType;
    }

    @Override
    public void realmSet$industryType(String industryType) {
        this.industryType = industryType;
    }

    /**
     * Same field that setInformationCompleted writes.
     */
    @Override
    public void realmSet$infoCompleted(boolean infoCompleted) {
        this.infoCompleted = infoCompleted;
    }

    @Override
    public void realmSet$inviterCellPhone(String inviterCellPhone) {
        this.inviterCellPhone = inviterCellPhone;
    }

    @Override
    public void realmSet$inviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    @Override
    public void realmSet$inviterUid(String inviterUid) {
        this.inviterUid = inviterUid;
    }

    @Override
    public void realmSet$legalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    @Override
    public void realmSet$merchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    @Override
    public void realmSet$merchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    @Override
    public void realmSet$nickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$principal(String principal) {
        this.principal = principal;
    }

    @Override
    public void realmSet$realName(String realName) {
        this.realName = realName;
    }

    @Override
    public void realmSet$showRole(int showRole) {
        this.showRole = showRole;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    /**
     * Same field that setUID writes.
     */
    @Override
    public void realmSet$uID(String uID) {
        this.uID = uID;
    }

    /**
     * Long id with no range check, so 0 or negative values are stored as given.
     */
    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

    /**
     * Last proxy setter; userType is also the string held by FIELD_USERTYPE for queries.
     */
    @Override
    public void realmSet$userType(int userType) {
        this.userType = userType;
    }
}
