/*
 * List page for one file category. onCreateView inflates the list, and onActivityCreated binds an
 * ApkAdapter to it. Tapping a row opens a two-button confirm dialog, and confirming hands the
 * tapped FileBean to the registered listener. LoadData passes a new list to the adapter only once
 * onActivityCreated has created it; calls made before that are dropped. The adapter starts with
 * mData, which this class never assigns, so rows arrive through LoadData.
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
import chat.icloudsoft.userwebchatlib.file.adapter.ApkAdapter;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.widget.DialogEventCallBack;
import chat.icloudsoft.userwebchatlib.widget.DialogManager;

import java.util.List;

public class ApkFragment extends Fragment {
    private static String TAG = "ApkFragment";

    private List<FileBean> mData;
    ListView mListView;
    ApkAdapter mAdapter;

    private OnChooseFileListener mOnChooseFileListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_apk_layout,null);
        mListView = (ListView) rootView.findViewById(R.id.fragment_apk_layout_listview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new ApkAdapter(getActivity(),mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, so the cast needs ApkAdapter to
                // hold FileBean items. The variable is final so the dialog callback can use it.
                final FileBean bean = (FileBean)mListView.getItemAtPosition(position);

                DialogManager.TwoDialog(getActivity(), "确定上传该文件？", new DialogEventCallBack() {
                    @Override
                    public void eventOk(Dialog dialog, String content) {
                        // With no listener set, confirming only closes the dialog.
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

        LogUtil.showLogI(TAG,"data"+TAG);
    }

    /**
     * Does nothing when called before onActivityCreated, because mAdapter is still null then.
     */
    public void LoadData(List<FileBean> list){
        if(null!= mAdapter){
            LogUtil.showLogI(TAG,"mAdapter:"+mAdapter);

            mAdapter.setData(list);
        }
    }

    public void setOnChooseFileListener(OnChooseFileListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared this way.
        if(null!= listener){
            mOnChooseFileListener = listener;
        }
    }


    public interface OnChooseFileListener {
        void onSuccess(FileBean fileBean);
    }

}
