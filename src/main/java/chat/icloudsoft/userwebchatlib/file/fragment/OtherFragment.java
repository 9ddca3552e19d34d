/*
 * Page for files outside the other categories. onActivityCreated binds an OtherAdapter, and a
 * tapped row goes through a confirm dialog before its FileBean reaches the registered listener.
 * LoadData replaces the rows, but only after onActivityCreated has made the adapter. The adapter
 * is built from mData, which this class never sets, so rows arrive only through LoadData.
 */
package chat.icloudsoft.userwebchatlib.file.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.bean.FileBean;
import chat.icloudsoft.userwebchatlib.file.adapter.OtherAdapter;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.widget.DialogEventCallBack;
import chat.icloudsoft.userwebchatlib.widget.DialogManager;

import java.util.List;

public class OtherFragment extends Fragment {
    private static String TAG = "OtherFragment";
    private List<FileBean> mData;
    ListView mListView;

    OtherAdapter mAdapter;

    private OnChooseFileListener mOnChooseFileListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_other_layout,null);
        mListView = (ListView) rootView.findViewById(R.id.fragment_other_layout_listview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until this runs, mAdapter is null and LoadData ignores its input.
        mAdapter = new OtherAdapter(getActivity(),mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on OtherAdapter returning FileBean items. The variable is final
                // so the dialog callback can use it.
                final FileBean bean = (FileBean)mListView.getItemAtPosition(position);

                DialogManager.TwoDialog(getActivity(), "确定上传该文件？", new DialogEventCallBack() {
                    @Override
                    public void eventOk(Dialog dialog, String content) {
                        // With no listener, confirming just dismisses the dialog.
                        if(null!= mOnChooseFileListener){
                            mOnChooseFileListener.onSuccess(bean);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void eventCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    public void setOnChooseFileListener(OnChooseFileListener listener) {
        // A null argument leaves the current listener in place.
        if(null!= listener){
            mOnChooseFileListener = listener;
        }
    }
    /**
     * Logs the adapter and hands it the new list; it is a no-op before onActivityCreated.
     */
    public void LoadData(List<FileBean> list){
        if(null!= mAdapter){
            LogUtil.showLogI(TAG,"mAdapter:"+mAdapter);
            mAdapter.setData(list);
        }
    }

    public interface OnChooseFileListener {
        void onSuccess(FileBean fileBean);
    }
}
