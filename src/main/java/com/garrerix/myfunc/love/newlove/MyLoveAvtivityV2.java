/*
 * Hosts the love screen by inflating mylovefragment, and plays the in_after/out_after transition
 * each time the activity finishes.
 */
package com.garrerix.myfunc.love.newlove;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.garrerix.R;

public class MyLoveAvtivityV2 extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylovefragment);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish() so it gets the same exit transition as any other close.
        finish();
    }
}
