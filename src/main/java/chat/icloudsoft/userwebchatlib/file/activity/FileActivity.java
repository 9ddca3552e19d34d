/*
 * Screen where the user picks a file from category pages. FileAdapter supplies the pages to a
 * ViewPager linked to a TitleTabView, and a loading dialog stays up until the adapter reports its
 * data loaded. When the adapter reports a chosen FileBean, the static listener is called if one is
 * set. A local broadcast with the file's path is sent, and the activity is popped from
 * ActivityManager and finished. The top bar's back button pops and finishes the same way. onCreate
 * binds the views before initEvent and initData, which both use them.
 */
package chat.icloudsoft.userwebchatlib.file.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.activity.BaseActivity;
import chat.icloudsoft.userwebchatlib.bean.FileBean;
import chat.icloudsoft.userwebchatlib.file.adapter.FileAdapter;
import chat.icloudsoft.userwebchatlib.utils.ActivityManager;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.view.SmallLoadingDialog;
import chat.icloudsoft.userwebchatlib.view.TitleTabView;
import chat.icloudsoft.userwebchatlib.view.TopMenuBar;

/**
 * 选择文件界面
 */
public class FileActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG ="FileActivity";
    ViewPager mViewPager;
    TitleTabView mTitleTabView;
    TopMenuBar mTopMenuBar;
    //loading view
    SmallLoadingDialog smallLoadingDialog;
    /**
     * Static, so it is shared by every instance and must be set through setOnChooseFileListener
     * before a choice is made. It stays set until replaced.
     */
    static OnChooseFileListener mChooseFileItemListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_layout);
        mViewPager = (ViewPager) findViewById(R.id.activity_file_layout_viewpager);
        mTitleTabView = (TitleTabView) findViewById(R.id.activity_file_layout_ttv);
        mTopMenuBar = (TopMenuBar) findViewById(R.id.activity_file_layout_top_menu);
        initEvent();
        initData();
    }

    /**
     * The left button's clicks go to onClick, which reacts only when that button's id is
     * R.id.title_btn_left.
     */
    private void initEvent() {
        mTopMenuBar.setTitle("文件列表");
        Button leftButton = mTopMenuBar.getLeftButton();
        Drawable drawable = getResources().getDrawable(R.drawable.selector_icon_top_back_btn);
        leftButton.setBackground(drawable);
        leftButton.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Shown before the adapter starts loading, and dismissed in the load-finished callback
        // below.
        smallLoadingDialog = new SmallLoadingDialog(this);
        smallLoadingDialog.show();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FileAdapter adatper = new FileAdapter(fragmentManager, this);
        mViewPager.setAdapter(adatper);
        mViewPager.setCurrentItem(0);
        // Keeps up to three pages on each side alive, so category pages are not torn down and
        // reloaded while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mTitleTabView.setTitles(R.array.file_title_tab_view);
        mTitleTabView.setViewPager(mViewPager);
        // Matches setCurrentItem(0), so the tab strip and pager start on the same page.
        mTitleTabView.setTitleItem(0);

        adatper.setOnLoadDataFinishListener(new FileAdapter.OnLoadDataFinishListener() {
            @Override
            public void onSuccess() {
                // The isShowing check makes a repeated finish callback harmless.
                if(null!= smallLoadingDialog && smallLoadingDialog.isShowing()){
                    smallLoadingDialog.dismiss();
                }
            }
        });


        adatper.setOnChooseItemListener(new FileAdapter.OnChooseItemListener() {
            @Override
            public void onSuccess(FileBean fileBean) {
                if(null!= mChooseFileItemListener){ //如果设置了监听
                    mChooseFileItemListener.onSuccessFile(fileBean);
                }

                Intent it = new Intent();
                // Receivers must register for this exact action string and read the path from the
                // Constant.BROADCAST_RECEIVER_File_Path extra. LocalBroadcastManager delivers only
                // within this app's process.
                it.setAction("BROADCAST_RECEIVER_FILE_ACTION_KEY");
                it.putExtra(Constant.BROADCAST_RECEIVER_File_Path,fileBean.path);
                LocalBroadcastManager.getInstance(FileActivity.this).sendBroadcast(it);

                // Popped before finish, so ActivityManager's stack no longer holds this activity
                // once it closes.
                ActivityManager.popStackActivity(FileActivity.this);
                finish();
            }
        });

    }

    /**
     * 选择文件之后的监听
     */
    public interface OnChooseFileListener {
        void onSuccessFile(FileBean fileBean);
    }

    /**
     * Replaces any earlier listener for all instances; passing null turns the direct callback off
     * but still leaves the broadcast in place.
     */
    public static void setOnChooseFileListener(OnChooseFileListener listener) {
        mChooseFileItemListener = listener;
    }


    @Override
    public void onClick(View v) {
        // Same exit path as after choosing a file, but nothing is sent.
        if (v.getId() == R.id.title_btn_left) {
            ActivityManager.popStackActivity(this);
            finish();
        }
    }
}
