/*
 * Full-screen swipeable viewer that opens on a requested page and shows a "current/total" counter.
 * Its intent gives either remote URLs under "imgs" or local file paths under "imgsByLocation", and
 * images load only when exactly one of the two is present. Remote images load asynchronously
 * through Glide and are added in list order as the earlier ones finish. Local files are decoded
 * one after another on the main thread, scaled down to about the screen size. mDate holds the
 * loaded bitmaps; it backs the pager adapter and gives the total in the counter.
 */
package com.garrerix.main.merchant.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meldavel.common.SystemUtils;
import com.umeng.socialize.utils.Log;
import com.garrerix.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends AppCompatActivity {


    private ViewPager photoview_viewpager;
    private int mPosition;
    private PhotoPagerAdapter photoPagerAdapter;
    /**
     * Loaded bitmaps in page order; images that fail to load leave no entry, so the total can be
     * smaller than the number of images passed in.
     */
    private List<Bitmap> mDate;
    private TextView photoview_text;
    private List<String> imgses;
    private ArrayList<String> imgsesByLocation;
    private static final String TAG = "PhotoViewActivity";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photoview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        photoview_viewpager = (ViewPager) findViewById(R.id.photoview_viewpager);
        photoview_text = (TextView) findViewById(R.id.photoview_text);
        photoview_text.setVisibility(View.GONE);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("----", "-----");
                finish();
            }
        });
        mDate = new ArrayList<>();
        photoPagerAdapter = new PhotoPagerAdapter(mDate, this);
        photoview_viewpager.setAdapter(photoPagerAdapter);

        Intent intent = getIntent();
        imgses = intent.getStringArrayListExtra("imgs");
        mPosition = intent.getIntExtra("position", 0);
        imgsesByLocation = intent.getStringArrayListExtra("imgsByLocation");
        if(imgsesByLocation == null && imgses != null) {
            // Single-element arrays hold the mutable state shared by every anonymous load target:
            // loaded results, finished flags, the next index waiting to be added, and whether the
            // pager has jumped yet.
            final Bitmap[] loaded = new Bitmap[imgses.size()];
            final boolean[] finished = new boolean[imgses.size()];
            final int[] next = {0};
            final boolean[] jumped = {false};
            for (int i = 0; i < imgses.size(); i++) {
                // Loads finish in any order; pages are added in list order as earlier ones finish.
                final int index = i;
                Glide.with(SystemUtils.getAppContext()).load(imgses.get(i)).asBitmap().
                        error(R.drawable.img_default).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        loaded[index] = resource;
                        finished[index] = true;
                        addInOrder();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed load still counts as finished, so later images are not held
                        // back; it just adds no page.
                        finished[index] = true;
                        addInOrder();
                    }

                    private void addInOrder() {
                        boolean added = false;
                        // Adds every finished entry from next onward and stops at the first
                        // unfinished one. For example, with three images where index 2 finishes
                        // first, nothing is added. When index 0 finishes, page 0 is added and next
                        // stops at 1.
                        while (next[0] < finished.length && finished[next[0]]) {
                            Bitmap resource = loaded[next[0]];
                            // The slot is cleared once its bitmap moves into mDate, so the array
                            // does not keep a second reference to it.
                            loaded[next[0]] = null;
                            next[0]++;
                            if (resource != null) {
                                mDate.add(resource);
                                added = true;
                            }
                        }
                        // If only failures or out-of-order loads finished, the pager and counter
                        // are left as they are.
                        if (!added) {
                            return;
                        }
                        photoPagerAdapter.notifyDataSetChanged();
                        photoview_text.setVisibility(View.VISIBLE);
                        // Jumps to the requested page once enough pages exist. For example,
                        // position 3 waits for 4 bitmaps. It is set only once.
                        if (!jumped[0] && photoPagerAdapter.getCount() > mPosition) {
                            jumped[0] = true;
                            photoview_viewpager.setCurrentItem(mPosition);
                        }
                        // The counter is based on the pager's current item, so it shows the same
                        // page after new pages are added behind it.
                        setTextPosition(photoview_viewpager.getCurrentItem() + 1);
                    }
                });
            }
        }else if(imgsesByLocation != null && imgses == null){
            for (int i = 0; i < imgsesByLocation.size(); i++) {
                Bitmap bitmap = setImageBitmap(imgsesByLocation.get(i));
                if(bitmap == null){
                    continue;
                }
                mDate.add(bitmap);
                photoPagerAdapter.notifyDataSetChanged();
                photoview_text.setVisibility(View.VISIBLE);
                if (photoPagerAdapter.getCount() > mPosition) {
                    photoview_viewpager.setCurrentItem(mPosition);
                }
                setTextPosition(photoview_viewpager.getCurrentItem() + 1);
            }

        }


        // The counter is updated only here after loading, from the selected page index plus one,
        // for example "2/5" on the second of five pages.
        photoview_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTextPosition(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void setTextPosition(int i) {
        photoview_text.setText(i + "/" + mDate.size());
    }

    /**
     * 按屏幕宽高压缩加载本地图片
     * @param photoPath 图片路径
     * @return 压缩到屏幕宽高的图片
     */
    public Bitmap setImageBitmap(String photoPath) {
        int targetWidth = this.getResources().getDisplayMetrics().widthPixels;
        int targetHeight = this.getResources().getDisplayMetrics().heightPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;
        int scaleFactor = 1;
        // Images smaller than the screen in both directions keep a scale of 1. When bounds
        // decoding fails, outWidth and outHeight are -1, so no scaling is used.
        if(photoWidth > targetWidth || photoHeight > targetHeight){
            int widthRatio = Math.round((float) photoWidth /targetWidth);
            int heightRatio = Math.round((float) photoHeight / targetHeight);
            // The smaller rounded ratio is used, so the image is never reduced below the screen in
            // its less oversized direction. For example, a 4000×3000 photo on a 1080×1920 screen
            // gives ratios 4 and 2, so it is sampled by 2 to about 2000×1500.
            scaleFactor = Math.min(widthRatio,heightRatio);
        }
        options.inSampleSize = scaleFactor;
        // The second pass decodes the pixels with the sample size. It returns null for an
        // unreadable file, and the caller skips that path.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        return bitmap;
    }

    /**
     * dp转成px
     * @param dp dp尺寸
     */
    public int dp2px(int dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density and truncates. For example, 5 dp at density 2.75 gives
        // 13 px.
        return (int) (dp * scale);
    }

}
