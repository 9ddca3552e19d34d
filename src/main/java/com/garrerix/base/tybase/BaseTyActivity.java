/*
 * Base activity that hosts one fragment in a plain frame layout: onCreate drops the title bar,
 * dims what lies behind the window, inflates the container and adds the fragment returned by
 * initFragment.
 */
package com.garrerix.base.tybase;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.garrerix.R;

public abstract class BaseTyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The 0.3 dim amount only takes effect together with FLAG_DIM_BEHIND, which is added next.
        WindowManager.LayoutParams lp_ = this.getWindow().getAttributes();
        lp_.dimAmount = 0.3f;
        getWindow().setAttributes(lp_);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.base_framelayout);

        // initFragment is called on every creation, including recreation after a configuration
        // change, but its result is only added when the container is empty; a restored fragment
        // already occupies it, so no second copy is stacked.
        Fragment baseFragment = initFragment();
        if (getSupportFragmentManager().findFragmentById(R.id.baseFrameLayoutContainer) == null) {
            addFragmentToActivity(getSupportFragmentManager(), baseFragment, R.id.baseFrameLayoutContainer);
        }
    }

    protected abstract Fragment initFragment();

    /**
     * The {@code fragment} is added to the container view with id {@code frameId}. The operation is
     * performed by the {@code fragmentManager}.
     */
    public void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                      @NonNull Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }

}
