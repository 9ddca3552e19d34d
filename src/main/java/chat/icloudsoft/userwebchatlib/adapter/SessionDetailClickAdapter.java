/*
 * Shows a list of ClickTextBean items as text rows and reacts when a row is tapped. The row text
 * is bean.desc, drawn in light_blue when clickType is "0" or "1" and in back_color otherwise.
 * Tapping a type "1" row opens bean.click as a URI through an ACTION_VIEW intent. Tapping a type
 * "0" row sends a local broadcast instead, and any other type does nothing. The list passed to the
 * constructor is stored as given, not copied.
 */
package chat.icloudsoft.userwebchatlib.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.bean.ClickTextBean;
import chat.icloudsoft.userwebchatlib.utils.Constant;

import java.util.List;

public class SessionDetailClickAdapter extends BaseAdapter {
    /**
     * Read directly by getCount, getItem and getView, so it must be non-null before the adapter is
     * attached.
     */
    private List<ClickTextBean> mList;
    private Context mContext;

    public SessionDetailClickAdapter(Context context, List<ClickTextBean> list){
        this.mContext = context;
        mList = list;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClickHolderView holder = null;
        // A holder is made only for a new row; a recycled row gets its holder back from the tag
        // below.
        if(null == convertView){
            holder = new ClickHolderView();
        }
        if(null == convertView){
            // Rows are inflated without a parent. The two child views are found once and cached in
            // the holder through setTag, so recycled rows skip findViewById.
            convertView = View.inflate(mContext, R.layout.item_session_click_adapter_view, null);
            holder.mDescTv = (TextView) convertView.findViewById(R.id.item_session_click_adapter_view_desc_tv);
            holder.mLLContent  = (LinearLayout) convertView.findViewById(R.id.item_session_click_adapter_view_content);
            convertView.setTag(holder);
        }else{
            holder = (ClickHolderView) convertView.getTag();

        }
        ClickTextBean bean = mList.get(position);
        holder.mDescTv.setText(bean.desc);
        // A color is set on every path because a recycled row keeps the color of its previous
        // item. For example, clickType "2" or null gives back_color, while "0" or "1" gives
        // light_blue.
        if(null != bean.clickType){
            if(bean.clickType.equals("0") || bean.clickType.equals("1")){
                holder.mDescTv.setTextColor(mContext.getResources().getColor(R.color.light_blue));
            }else{
                holder.mDescTv.setTextColor(mContext.getResources().getColor(R.color.back_color));
            }
        }else{
            holder.mDescTv.setTextColor(mContext.getResources().getColor(R.color.back_color));
        }

        // The listener is set again on every bind, replacing the one from the row's earlier
        // position, so a tap always acts on the bean now shown.
        initEvent(holder.mDescTv, bean);
        return convertView;
    }

    /**
     * Runs on each bind. Types are compared as exact strings, so "1" and "0" are the only values
     * with an effect.
     */
    private void initEvent(TextView descTv, final ClickTextBean bean) {
        descTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!= bean.clickType){
                    if(bean.clickType.equals("1")){//外链
                        // Any exception from parsing the URI or from startActivity, such as no app
                        // handling the link, is caught. It ends in a short toast asking for a link
                        // that contains http, so the row fails quietly instead of crashing.
                        try{
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(bean.click);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        }catch (Exception e){
                            Toast.makeText(mContext, "请配置正确的请求链接，需包含http", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    // Type "0" does not navigate. It broadcasts bean.click as the content and
                    // bean.desc as the display text to this app's receivers on that action.
                    if(bean.clickType.equals("0")){ //文字
                        Intent it = new Intent();
                        it.setAction(Constant.BROADCAST_RECEIVER_Click_MSG_ACTION_KEY);
                        it.putExtra(Constant.BROADCAST_RECEIVER_ClickMsg_Content_key,bean.click);
                        it.putExtra(Constant.BROADCAST_RECEIVER_ClickMsg_Display_key,bean.desc);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                    }
                }

            }
        });
    }


    /**
     * Per-row view cache kept as the row view's tag.
     */
    class ClickHolderView {
          TextView mDescTv;
          LinearLayout mLLContent;
    }
}
