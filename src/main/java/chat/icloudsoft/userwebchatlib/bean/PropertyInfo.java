package chat.icloudsoft.userwebchatlib.bean;

/**
 * The visitor's profile sent with the init frame; params holds the ready &lt;property&gt; elements.
 */
public class PropertyInfo {
    public String imUserNick;
    public String imUserGender;
    public String imUserCityId;
    public String imUserBirthday;
    public String imUserIP;
    public String params;
    public String strIMUserheadimgurl;
}
