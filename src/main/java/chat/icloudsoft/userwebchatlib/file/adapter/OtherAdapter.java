package chat.icloudsoft.userwebchatlib.file.adapter;

import android.content.Context;

import chat.icloudsoft.userwebchatlib.bean.FileBean;

import java.util.List;

/**
 * Rows of the picker's tab of other files: the same rows as ApkAdapter's.
 */
public class OtherAdapter extends ApkAdapter {

    public OtherAdapter(Context context, List<FileBean> data) {
        super(context, data);
    }
}
