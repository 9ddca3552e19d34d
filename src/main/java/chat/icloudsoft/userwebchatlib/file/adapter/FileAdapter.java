/*
 * Pages three fixed tab fragments: packages, documents and other files. Constructing the adapter
 * starts a background scan of external storage that sorts files into three lists. The lists are
 * posted to the main thread, where deliver polls every 100 ms until all three fragments are
 * resumed, hands each tab its list once and then notifies the load listener. A file chosen in any
 * tab is forwarded to the choose listener.
 */
package chat.icloudsoft.userwebchatlib.file.adapter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import chat.icloudsoft.userwebchatlib.bean.FileBean;
import chat.icloudsoft.userwebchatlib.file.fragment.ApkFragment;
import chat.icloudsoft.userwebchatlib.file.fragment.DocFragment;
import chat.icloudsoft.userwebchatlib.file.fragment.OtherFragment;
import chat.icloudsoft.userwebchatlib.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's tabs (packages, documents, other files). Scans the shared storage in the
 * background, fills each tab once its page is ready and passes the file chosen in a tab on.
 */
public class FileAdapter extends FragmentPagerAdapter {
    private static final int SCAN_DEPTH = 5;
    private final ApkFragment mApk = new ApkFragment();
    private final DocFragment mDoc = new DocFragment();
    private final OtherFragment mOther = new OtherFragment();
    /**
     * Bound to the main looper, so the list fields, the flags and the fragments are only touched
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnLoadDataFinishListener mLoadListener;
    private OnChooseItemListener mChooseListener;
    private List<FileBean> mApkList, mDocList, mOtherList;
    /**
     * mDelivered makes delivery happen once. mWaits counts the retries of deliver.
     */
    private boolean mDelivered;
    private int mWaits;

    public FileAdapter(FragmentManager fm, Context context) {
        super(fm);
        mApk.setOnChooseFileListener(new ApkFragment.OnChooseFileListener() {
            @Override
            public void onSuccess(FileBean fileBean) {
                choose(fileBean);
            }
        });
        mDoc.setOnChooseFileListener(new DocFragment.OnChooseFileListener() {
            @Override
            public void onSuccess(FileBean fileBean) {
                choose(fileBean);
            }
        });
        mOther.setOnChooseFileListener(new OtherFragment.OnChooseFileListener() {
            @Override
            public void onSuccess(FileBean fileBean) {
                choose(fileBean);
            }
        });
        // The scan starts before any listener is set. The listeners are read only at delivery or
        // choice time, so setting them after construction still works.
        scan();
    }

    private void scan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileBean> apk = new ArrayList<>(), doc = new ArrayList<>(), other = new ArrayList<>();
                File root = Environment.getExternalStorageDirectory();
                // Runs on the worker thread, and the lists stay local to it until they are posted.
                FileUtils.scanFiles(root, SCAN_DEPTH, apk, doc, other);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mApkList = apk;
                        mDocList = doc;
                        mOtherList = other;
                        deliver();
                    }
                });
            }
        }, "chat-file-scan").start();
    }

    /** Hands the lists to the tabs once all of them are running (earlier they would drop them). */
    private void deliver() {
        // A null mApkList means the scan has not posted its lists yet.
        if (mDelivered || mApkList == null) return;
        if (!(mApk.isResumed() && mDoc.isResumed() && mOther.isResumed())) {
            // 300 retries at 100 ms is about 30 seconds. After that polling stops, and the tabs
            // never get their lists.
            if (++mWaits > 300) return; // the screen went away
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            }, 100);
            return;
        }
        // Set before loading, so a later call of deliver returns at once.
        mDelivered = true;
        mApk.LoadData(mApkList);
        mDoc.LoadData(mDocList);
        mOther.LoadData(mOtherList);
        if (mLoadListener != null) mLoadListener.onSuccess();
    }

    private void choose(FileBean bean) {
        // With no listener set, the choice is dropped.
        if (mChooseListener != null) mChooseListener.onSuccess(bean);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns the other-files tab.
        return position == 0 ? mApk : position == 1 ? mDoc : mOther;
    }

    @Override
    public int getCount() {
        return 3;
    }

    public void setOnLoadDataFinishListener(OnLoadDataFinishListener listener) {
        mLoadListener = listener;
    }

    public void setOnChooseItemListener(OnChooseItemListener listener) {
        mChooseListener = listener;
    }

    public interface OnLoadDataFinishListener {
        void onSuccess();
    }

    public interface OnChooseItemListener {
        void onSuccess(FileBean fileBean);
    }
}
