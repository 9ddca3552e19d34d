/*
 * Declares a getter and setter pair for each persisted field of a customer account record, in
 * Realm's realmGet$ and realmSet$ naming, through which Realm reads and writes the fields of its
 * objects. Its fields largely match the login reply. It has phone where the reply has cellPhone,
 * and it adds idCardType, email and content.
 */
package io.realm;

public interface YdCustomerAccountInfoRealmProxyInterface {
    /**
     * Primitive accessors (long, int, boolean) cannot hold null, so an unset value reads as 0 or
     * false, while String accessors may return null.
     */
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public long realmGet$cityId();
    public void realmSet$cityId(long value);
    public int realmGet$userType();
    public void realmSet$userType(int value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$inviterName();
    public void realmSet$inviterName(String value);
    public String realmGet$inviterUid();
    public void realmSet$inviterUid(String value);
    public String realmGet$uID();
    public void realmSet$uID(String value);
    public String realmGet$idCard();
    public void realmSet$idCard(String value);
    /**
     * Unlike idCard, this is an int, so its default is 0 rather than null.
     */
    public int realmGet$idCardType();
    public void realmSet$idCardType(int value);
    public String realmGet$realName();
    public void realmSet$realName(String value);
    public String realmGet$companyName();
    public void realmSet$companyName(String value);
    public String realmGet$industryType();
    public void realmSet$industryType(String value);
    public String realmGet$companySize();
    public void realmSet$companySize(String value);
    public String realmGet$merchantAddress();
    public void realmSet$merchantAddress(String value);
    public String realmGet$inviterCellPhone();
    public void realmSet$inviterCellPhone(String value);
    public String realmGet$agentType();
    public void realmSet$agentType(String value);
    public String realmGet$entityTypeName();
    public void realmSet$entityTypeName(String value);
    public String realmGet$principal();
    public void realmSet$principal(String value);
    /**
     * phone takes the place of the replies' cellPhone. Because the names differ, any copy between
     * the two must map one to the other explicitly.
     */
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$nickName();
    public void realmSet$nickName(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public int realmGet$entityType();
    public void realmSet$entityType(int value);
    public boolean realmGet$infoCompleted();
    public void realmSet$infoCompleted(boolean value);
    public int realmGet$merchantType();
    public void realmSet$merchantType(int value);
    public int realmGet$showRole();
    public void realmSet$showRole(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$consumptionCode();
    public void realmSet$consumptionCode(String value);
    public String realmGet$legalRepresentative();
    public void realmSet$legalRepresentative(String value);
}
