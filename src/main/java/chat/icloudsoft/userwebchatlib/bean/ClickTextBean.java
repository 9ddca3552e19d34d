package chat.icloudsoft.userwebchatlib.bean;

/**
 * One item of a menu inside an agent's message. clickType "1": click is a link; "0": click is the
 * text sent to the server while desc is shown; anything else: plain text.
 */
public class ClickTextBean {
    public String desc;
    public String click;
    public String clickType;
}
