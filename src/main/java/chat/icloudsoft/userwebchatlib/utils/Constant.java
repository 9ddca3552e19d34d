package chat.icloudsoft.userwebchatlib.utils;

/**
 * Names and addresses of the chat module; the addresses are set by {@link AppUtil#init}.
 */
public class Constant {
    /** SharedPreferences file of the module */
    public static final String Sp_Name_Ucc = "Sp_Name_Ucc";
    /** last sequence received from the server */
    public static final String Sequence_Key = "Sequence_Key";

    public static final String BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY = "BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY";
    public static final String BROADCAST_RECEIVER_Click_MSG_ACTION_KEY = "BROADCAST_RECEIVER_Click_MSG_ACTION_KEY";
    public static final String BROADCAST_RECEIVER_ClickMsg_Content_key = "BROADCAST_RECEIVER_ClickMsg_Content_key";
    public static final String BROADCAST_RECEIVER_ClickMsg_Display_key = "BROADCAST_RECEIVER_ClickMsg_Display_key";
    public static final String BROADCAST_RECEIVER_File_Path = "BROADCAST_RECEIVER_File_Path";

    /** ws:// address of the chat connection */
    public static String WebSocketUrl;
    /** base of the upload endpoints (ends with /) */
    public static String UploadUrl;
    /** base that the name answered by a file upload is appended to */
    public static String DownloadFileUrl;
}
