/*
 * Shows the transfer notice as HTML in one TextView. setMyIntent must run before the view is
 * created, because onCreateView reads notice only once, from the intent's "notice" extra.
 */
package com.garrerix.main.mine.give.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavel.util.HtmlUtils;
import com.garrerix.R;

public class GiveGiftNoticeFragment extends Fragment {

    private String notice;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_givegift_notice, container, false);
        TextView givegift_notice_tvshow = (TextView) mainview.findViewById(R.id.givegift_notice_tvshow);
        // The text is set only when the conversion returns non-null; otherwise the layout's own
        // text remains.
        Spanned contentSp = HtmlUtils.convertHtmlStr(notice);
        if (contentSp != null) {
            givegift_notice_tvshow.setText(contentSp);
        }
        return mainview;
    }

    public void setMyIntent(Intent intent) {
        if (intent != null) {
            notice = intent.getStringExtra("notice");
        }
    }
}
