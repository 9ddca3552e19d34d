/*
 * Inflates the title bar layout into itself and exposes the left button and the title text;
 * callers attach their own click handler to getLeftButton.
 */
package chat.icloudsoft.userwebchatlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.icloudsoft.userwebchatlib.R;

/**
 * A title bar with a back button on the left (id title_btn_left).
 */
public class TopMenuBar extends RelativeLayout {
    private final Button mLeftButton;
    private final TextView mTitle;

    public TopMenuBar(Context context) {
        this(context, null);
    }

    public TopMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root adds the inflated views as children of the bar, which is why
        // findViewById finds them on the next lines.
        View.inflate(context, R.layout.chat_top_menu_bar, this);
        // The casts require the layout to declare title_btn_left as a Button and
        // chat_top_menu_title_tv as a TextView.
        mLeftButton = (Button) findViewById(R.id.title_btn_left);
        mTitle = (TextView) findViewById(R.id.chat_top_menu_title_tv);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public Button getLeftButton() {
        return mLeftButton;
    }
}
