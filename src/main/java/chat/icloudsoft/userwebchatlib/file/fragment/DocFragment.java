/*
 * Document category page with the same flow as the other file pages. onActivityCreated binds a
 * DocAdapter and, on tap, asks for confirmation before passing the FileBean to the listener.
 * LoadData forwards new rows to the adapter once it exists. The adapter is first built from mData,
 * which this class never assigns, so rows come only through LoadData.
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
import chat.icloudsoft.userwebchatlib.file.adapter.DocAdapter;
import chat.icloudsoft.userwebchatlib.widget.DialogEventCallBack;
import chat.icloudsoft.userwebchatlib.widget.DialogManager;

import java.util.List;

public class DocFragment extends Fragment {
    private static String TAG = "DocFragment";
    private DocAdapter mAdapter;
    private List<FileBean> mData;
    ListView mListView;

    private OnChooseFileListener mOnChooseFileListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_doc_layout,null);
        mListView = (ListView) rootView.findViewById(R.id.fragment_doc_layout_listview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, so LoadData has no effect until this has run.
        mAdapter = new DocAdapter(getActivity(),mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requires DocAdapter items to be FileBean. The variable is final so the confirm
                // callback can reach it.
                final FileBean bean = (FileBean)mListView.getItemAtPosition(position);

                DialogManager.TwoDialog(getActivity(), "确定上传该文件？", new DialogEventCallBack() {
                    @Override
                    public void eventOk(Dialog dialog, String content) {
                        mOnChooseFileListener.onSuccess(bean);
                        dialog.dismiss();
                    }

                    @Override
                    public void eventCancel(Dialog dialog) {
                        // Cancelling only closes the dialog; no file is reported.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Calls made before onActivityCreated are dropped, not queued.
     */
    public void LoadData(List<FileBean> list){
        if(null!= mAdapter){
            mAdapter.setData(list);
        }
    }

    public void setOnChooseFileListener(OnChooseFileListener listener) {
        // Null is ignored, so once set the listener can only be replaced, not removed.
        if(null!= listener){
            mOnChooseFileListener = listener;
        }
    }


    public interface OnChooseFileListener {
        void onSuccess(FileBean fileBean);
    }

}
