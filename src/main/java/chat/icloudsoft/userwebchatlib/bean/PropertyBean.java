package chat.icloudsoft.userwebchatlib.bean;

/**
 * A custom property of the visitor, from the JSON array in the intent extra "params".
 */
public class PropertyBean {
    public String key;
    public String value;
}
