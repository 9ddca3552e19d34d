/*
 * Lists FileBeans as rows showing the name and a line with the formatted size and last-modified
 * time. The list can be swapped with setData, and a null list counts as empty.
 */
package chat.icloudsoft.userwebchatlib.file.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.bean.FileBean;
import chat.icloudsoft.userwebchatlib.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the picker's tab of installation packages (.apk), and the rows of the other tabs
 * (DocAdapter, OtherAdapter): name, size and date of each file.
 */
public class ApkAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Not final so that setData can replace it. It may be null until the scan delivers.
     */
    private List<FileBean> mData;

    public ApkAdapter(Context context, List<FileBean> data) {
        mContext = context;
        mData = data;
    }

    public void setData(List<FileBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the list shows nothing before data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given one. A new row is inflated without a parent.
        if (convertView == null) convertView = View.inflate(mContext, R.layout.chat_item_file_row, null);
        // The info line joins FileUtils.formatSize(size) and lastModified read as epoch
        // milliseconds, formatted yyyy-MM-dd HH:mm in the default time zone, with two spaces
        // between them.
        FileBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.chat_item_file_row_name_tv)).setText(bean.name);
        ((TextView) convertView.findViewById(R.id.chat_item_file_row_info_tv)).setText(FileUtils.formatSize(bean.size)
                + "  " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(bean.lastModified)));
        return convertView;
    }
}
