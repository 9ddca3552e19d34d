/*
 * Turns each stored message into a left or right bubble of the chat list, with the view type taken
 * from the request's positionFlag. Binding first resets every content view and the click listener
 * of a recycled bubble. It then shows the content chosen by the tags found in the unescaped text.
 * Pictures come from the local file while that file exists, otherwise through Glide, whose
 * requests pause while the list settles after a fling. Recordings play through one MediaPlayer
 * shared by all instances, and links and files open through an ACTION_VIEW intent.
 */
package chat.icloudsoft.userwebchatlib.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import org.w3c.dom.Element;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.bean.ClickTextBean;
import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The bubbles of the chat: the customer's own messages (positionFlag "1") on the right with their
 * send state, the others (agent, welcome) on the left. Content is text (emoji included) or
 * &lt;weixin&gt; markup, raw or escaped: &lt;img&gt;URL&lt;/img&gt;, &lt;voice&gt;URL&lt;/voice&gt;,
 * &lt; file&gt;URL&lt; /file&gt;&lt;name&gt;NAME&lt;/name&gt;, or a menu
 * &lt;menu&gt;&lt;title&gt;…&lt;/title&gt;&lt;item type="0|1" click="…"&gt;text&lt;/item&gt;…&lt;/menu&gt;
 * whose items are shown through {@link SessionDetailClickAdapter}. While a picture, recording or
 * file uploads its content is only the opening tags and the local file is in imgPath.
 */
public class SessionDetailAdapter extends RecyclerView.Adapter<SessionDetailAdapter.Holder> {
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    /**
     * Static, so it is shared by every adapter instance: starting a recording releases whatever
     * recording was playing before, even one started from another list.
     */
    private static MediaPlayer sPlayer;

    private final Context mContext;
    private final List<messBean> mList;
    private final RecyclerView mRecyclerView;
    /**
     * Last state passed to setScollStatus. A repeated state returns early, so Glide is not paused
     * or resumed twice for the same state.
     */
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    public SessionDetailAdapter(Context context, List<messBean> list, RecyclerView recyclerView) {
        mContext = context;
        mList = list;
        mRecyclerView = recyclerView;
    }

    /** While the list flings, remote pictures wait. */
    public void setScollStatus(int newState) {
        // SCROLL_STATE_DRAGGING is recorded here but neither pauses nor resumes, so requests
        // paused while settling stay paused until the list is idle again.
        if (newState == mScrollState) return;
        mScrollState = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(mContext).resumeRequests();
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(mContext).pauseRequests();
        }
    }

    @Override
    public int getItemViewType(int position) {
        messBean.ImccBean.RequestBean r = request(position);
        // A message without imcc or request is shown on the left.
        return r != null && "1".equals(r.getpositionFlag()) ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(viewType == TYPE_RIGHT
                ? R.layout.chat_item_session_right : R.layout.chat_item_session_left, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        messBean.ImccBean.RequestBean r = request(position);
        messBean.ImccBean.RequestBean.MessageBean m = r == null ? null : r.getMessage();
        // Unescaping first lets escaped markup such as "&lt;weixin&gt;…" match the tag checks
        // below. Null content becomes "" and falls through to the plain-text branch, which shows
        // an empty bubble.
        String content = XmlTool.unescape(m == null || m.getContent() == null ? "" : m.getContent());
        h.time.setText(formatTime(m == null ? null : m.getDatetime()));
        // A recycled holder may still show views or a listener from a message of another kind, so
        // everything is hidden and cleared before one branch turns its own parts back on.
        h.text.setVisibility(View.GONE);
        h.image.setVisibility(View.GONE);
        h.voice.setVisibility(View.GONE);
        h.file.setVisibility(View.GONE);
        h.menu.setVisibility(View.GONE);
        h.bubble.setOnClickListener(null);
        // Local file of a picture, recording or file being sent. It is preferred over the remote
        // URL for as long as the file exists.
        final String localPath = r == null ? null : r.getimgPath();
        String pending = null;
        // The branches are tried in order: picture, recording, file, menu. Content carrying
        // several of these tags is shown as the first one that matches.
        if (content.startsWith("<weixin>") && content.contains("<img>")) {
            bindImage(h, between(content, "<img>", "</img>"), localPath);
            // An empty <img></img> body means the upload has not finished, so the status line
            // shows the pending label instead of the send state.
            if (between(content, "<img>", "</img>").isEmpty()) pending = "上传中";
        } else if (content.startsWith("<weixin>") && content.contains("<voice>")) {
            final String url = between(content, "<voice>", "</voice>");
            h.voice.setVisibility(View.VISIBLE);
            h.voice.setText(r != null && r.getvoiceLeng() != null ? "▶ 语音 " + r.getvoiceLeng() + "\"" : "▶ 语音");
            h.bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source is picked at click time, so the recording still plays from the
                    // local file until that file is gone.
                    play(localPath != null && new File(localPath).exists() ? localPath : url);
                }
            });
            if (url.isEmpty()) pending = "上传中";
        } else if (content.startsWith("<weixin>") && (content.contains("< file>") || content.contains("<file>"))) {
            // Two spellings of the file tag are accepted. The spaced "< file>" is tried first and
            // is closed by "< /file>".
            String url = content.contains("< file>") ? between(content, "< file>", "< /file>") : between(content, "<file>", "</file>");
            String name = between(content, "<name>", "</name>");
            // Without a <name>, the local file's name is shown, for example "report.pdf" from
            // ".../report.pdf".
            if (name.isEmpty() && localPath != null) name = new File(localPath).getName();
            h.file.setVisibility(View.VISIBLE);
            h.fileName.setText(name);
            if (url.isEmpty()) pending = "上传中";
            else h.bubble.setOnClickListener(open(url));
        } else if (content.startsWith("<weixin>") && content.contains("<menu>")) {
            bindMenu(h, content);
        } else {
            h.text.setVisibility(View.VISIBLE);
            h.text.setText(content);
        }
        if (h.status != null) {
            // The pending label wins. Otherwise sendStatus "1" shows the delivered text, and any
            // other value, null included, shows the sending text. setSelected lets the layout
            // style the delivered state differently.
            h.status.setText(pending != null ? pending : "1".equals(r == null ? null : r.getsendStatus()) ? "已送达" : "发送中");
            h.status.setSelected("1".equals(r == null ? null : r.getsendStatus()));
        }
        // Right bubbles get the custom avatar only when a non-empty logo URL is stored under
        // CUSTOM_LOGO_KEY.
        if (getItemViewType(position) == TYPE_RIGHT) {
            String logo = SPUtil.getString(mContext, Constant.Sp_Name_Ucc, "CUSTOM_LOGO_KEY", null);
            if (logo != null && !logo.isEmpty()) Glide.with(mContext).load(logo).into(h.avatar);
        }
    }

    private void bindImage(Holder h, final String url, String localPath) {
        h.image.setVisibility(View.VISIBLE);
        h.image.setImageResource(R.drawable.chat_image_placeholder);
        if (localPath != null && new File(localPath).exists()) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, o);
            // The first decode only reads the bounds, so inSampleSize can be derived from the
            // longer side over 400. A 1600×1200 file gives 4 and decodes to about 400×300. A
            // 300×200 file gives 0, raised to 1, so it is decoded at full size.
            o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 400);
            o.inJustDecodeBounds = false;
            Bitmap b = BitmapFactory.decodeFile(localPath, o);
            // If decoding fails, the placeholder set above stays.
            if (b != null) h.image.setImageBitmap(b);
        } else if (!url.isEmpty()) {
            Glide.with(mContext).load(url).placeholder(R.drawable.chat_image_placeholder).into(h.image);
        }
        // The bubble opens the remote URL even while the local copy is shown. While the upload is
        // pending the URL is empty and the bubble stays unclickable.
        if (!url.isEmpty()) h.bubble.setOnClickListener(open(url));
    }

    private void bindMenu(Holder h, String content) {
        try {
            // Any exception thrown while parsing or reading the menu falls back to showing the raw
            // content as text.
            Element menu = XmlTool.child(XmlTool.parseRoot(content), "menu");
            String title = XmlTool.childText(menu, "title");
            if (title != null) {
                h.text.setVisibility(View.VISIBLE);
                h.text.setText(title);
            }
            List<ClickTextBean> items = new ArrayList<>();
            // DOM getAttribute returns "" for a missing attribute, so click and type are never
            // null here.
            for (Element e : XmlTool.children(menu, "item")) {
                ClickTextBean b = new ClickTextBean();
                b.desc = e.getTextContent();
                b.click = e.getAttribute("click");
                b.clickType = e.getAttribute("type");
                items.add(b);
            }
            SessionDetailClickAdapter adapter = new SessionDetailClickAdapter(mContext, items);
            h.menu.removeAllViews();
            // Rows are inflated straight into the LinearLayout without recycling. removeAllViews
            // above keeps a rebind from stacking a second set of rows.
            for (int i = 0; i < adapter.getCount(); i++) h.menu.addView(adapter.getView(i, null, h.menu));
            h.menu.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            h.text.setVisibility(View.VISIBLE);
            h.text.setText(content);
        }
    }

    private View.OnClickListener open(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When no app can handle the URI, or the URL is malformed, the user gets a
                    // toast naming the URL.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(mContext, "无法打开 " + url, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    private void play(String source) {
        try {
            // The previous player is released before a new one is built. prepare() is synchronous,
            // and any failure along the way ends in the failure toast.
            if (sPlayer != null) sPlayer.release();
            sPlayer = new MediaPlayer();
            sPlayer.setDataSource(source);
            sPlayer.prepare();
            sPlayer.start();
        } catch (Exception e) {
            Toast.makeText(mContext, "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when the list entry or its imcc is null. The request itself may also be null.
     */
    private messBean.ImccBean.RequestBean request(int position) {
        messBean b = mList.get(position);
        return b == null || b.getImcc() == null ? null : b.getImcc().getRequest();
    }

    /**
     * The close tag is searched only after the open tag, and the result is trimmed. For example,
     * between("<img> a.jpg </img>", "<img>", "</img>") gives "a.jpg". A missing open or close tag
     * gives "".
     */
    private static String between(String s, String open, String close) {
        int a = s.indexOf(open);
        if (a < 0) return "";
        a += open.length();
        int b = s.indexOf(close, a);
        return b < 0 ? "" : s.substring(a, b).trim();
    }

    /**
     * The stored datetime is read as epoch milliseconds and shown as MM-dd HH:mm in the default
     * time zone. A non-numeric value is shown unchanged, and null gives "".
     */
    private static String formatTime(String dateTime) {
        if (dateTime == null) return "";
        try {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(new Date(Long.parseLong(dateTime.trim())));
        } catch (NumberFormatException e) {
            return dateTime;
        }
    }

    /**
     * Views are looked up once per holder. A view absent from the inflated layout stays null,
     * which is why status is null-checked when binding.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView time, text, voice, fileName, status;
        final ImageView image, avatar;
        final LinearLayout bubble, file, menu;

        Holder(View v) {
            super(v);
            time = (TextView) v.findViewById(R.id.chat_item_time_tv);
            bubble = (LinearLayout) v.findViewById(R.id.chat_item_bubble_ll);
            text = (TextView) v.findViewById(R.id.chat_item_content_tv);
            image = (ImageView) v.findViewById(R.id.chat_item_image_iv);
            voice = (TextView) v.findViewById(R.id.chat_item_voice_tv);
            file = (LinearLayout) v.findViewById(R.id.chat_item_file_ll);
            fileName = (TextView) v.findViewById(R.id.chat_item_file_name_tv);
            menu = (LinearLayout) v.findViewById(R.id.chat_item_menu_ll);
            status = (TextView) v.findViewById(R.id.chat_item_status_tv);
            avatar = (ImageView) v.findViewById(R.id.chat_item_avatar_iv);
        }
    }
}
