package chat.icloudsoft.userwebchatlib.file.adapter;

import android.content.Context;

import chat.icloudsoft.userwebchatlib.bean.FileBean;

import java.util.List;

/**
 * Rows of the picker's tab of documents: the same rows as ApkAdapter's.
 */
public class DocAdapter extends ApkAdapter {

    public DocAdapter(Context context, List<FileBean> data) {
        super(context, data);
    }
}
