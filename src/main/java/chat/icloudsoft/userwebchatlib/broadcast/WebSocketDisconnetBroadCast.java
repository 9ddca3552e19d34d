package chat.icloudsoft.userwebchatlib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Tells the user that the connection to the chat server is lost.
 */
public class WebSocketDisconnetBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "与客服的连接已断开", Toast.LENGTH_SHORT).show();
    }
}
