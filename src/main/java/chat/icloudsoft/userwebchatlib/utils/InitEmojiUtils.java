package chat.icloudsoft.userwebchatlib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import chat.icloudsoft.userwebchatlib.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji of the chat: Unicode emoji, so they travel in the message text as they are and show in
 * any TextView. The map gives each emoji (the key typed into the input) its code point.
 */
public class InitEmojiUtils {
    /** emoji per page; each page also has a delete cell */
    public static final int PAGE_SIZE = 20;
    /** page the emoji panel shows */
    public static int mCurrentPage = 0;

    private static Map<String, Integer> sFaceMap;

    public static Map<String, Integer> initFaceMap() {
        if (sFaceMap == null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            for (int cp = 0x1F600; cp <= 0x1F64F; cp++) map.put(new String(Character.toChars(cp)), cp);
            for (int cp = 0x1F910; cp <= 0x1F923; cp++) map.put(new String(Character.toChars(cp)), cp);
            sFaceMap = map;
        }
        return sFaceMap;
    }

    /** Page number page of the emoji panel: tapping an emoji types it into input, the last cell deletes. */
    public static View getGridView(Context context, int page, final EditText input, List<String> keys) {
        final List<String> cells = new ArrayList<>();
        for (int i = page * PAGE_SIZE; i < Math.min(keys.size(), (page + 1) * PAGE_SIZE); i++) cells.add(keys.get(i));
        final int deleteCell = cells.size();
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setVerticalSpacing(AppUtil.dip2px(context, 6));
        grid.setSelector(android.R.color.transparent);
        final Context ctx = context;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cells.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < cells.size() ? cells.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) (convertView != null ? convertView
                        : View.inflate(ctx, R.layout.chat_item_emoji_grid, null));
                tv.setText(position == deleteCell ? "⌫" : cells.get(position));
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == deleteCell) {
                    int end = input.getSelectionStart();
                    if (end > 0) {
                        int start = Character.offsetByCodePoints(input.getText(), end, -1);
                        input.getText().delete(start, end);
                    }
                } else {
                    int at = Math.max(0, input.getSelectionStart());
                    input.getText().insert(at, cells.get(position));
                }
            }
        });
        return grid;
    }
}
