/*
 * Hosts the consume-login body fragment under a custom title bar and routes each result that comes
 * back to that fragment. The title's right button launches ConsumeLoginAddGoodsActivity with
 * request code 102. onActivityResult turns a picked image URI (code 4) or a file path the fragment
 * stored earlier (code 8) into a downscaled CustomBitmap, or hands the returned goods list (code
 * 102) to the fragment. setImageBitmap and dp2px size images to about 90 dp, and the overridden
 * finish gives every exit, back press included, the same transition.
 */
package com.garrerix.myfunc.consumelogin;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meldavel.common.CustomBitmap;
import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * className：ConsumeLoginActivity
 */
public class ConsumeLoginActivity extends MyBaseActivity{

    /**
     * Set in initViewEvent; onActivityResult does nothing while it is still null.
     */
    private ConsumeLoginFragment fragmentbody1;

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new ConsumeLoginFragment();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.type1_myactivity_head;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        // The cast holds because initBodyFragmentView creates a ConsumeLoginFragment.
        fragmentbody1 = (ConsumeLoginFragment) fragmentbody;
        View iv_myactivity_back = titleView.findViewById(R.id.iv_myactivity_back);
        iv_myactivity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsumeLoginActivity.this.finish();
            }
        });

        TextView tv_myactivity_title = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        tv_myactivity_title.setText(getString(R.string.comsumeLoginConmesuLogin));
        TextView tv_myactivity_title_right = (TextView) titleView.findViewById(R.id.tv_myactivity_title_right);
        tv_myactivity_title_right.setText(getString(R.string.comsumeLoginAddGoods));
        tv_myactivity_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ConsumeLoginActivity.this,ConsumeLoginAddGoodsActivity.class);
                List<ConsumeLoginAddGoodsRespenseBean.ListBeanX> mDate = fragmentbody1.mDate;
                // 102 must match the case in onActivityResult that reads the selected goods from
                // the result bundle.
                ConsumeLoginActivity.this.startActivityForResult(intent,102);
                ConsumeLoginActivity.this.overridePendingTransition(R.anim.in_pre,R.anim.out_pre);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TAG", "onActivityResult: requestCode=" +requestCode + "---resultCode="+resultCode);

        if (fragmentbody1!=null){

            switch (requestCode){
                case 4:
                    if (data!=null){
                        CustomBitmap temp;
                        Uri photoUri = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the content URI to a file path through the MediaStore DATA
                        // column, because setImageBitmap decodes from a path.
                        Cursor cursor =this.getContentResolver().query(photoUri,filePathColumn,null,null,null);
                        // A null cursor, an empty result or a missing column breaks out of the
                        // switch without adding a picture.
                        if (cursor == null) {
                            break;
                        }
                        String photoPath;
                        try {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (!cursor.moveToFirst() || columnIndex < 0) {
                                break;
                            }
                            photoPath = cursor.getString(columnIndex);
                        } finally {
                            // The finally closes the cursor even on the early break at the column
                            // check.
                            cursor.close();
                        }
                        Bitmap bitmap = setImageBitmap(photoPath);
                        temp = new CustomBitmap();
                        temp.setBitmap(bitmap);
                        temp.setFileAbsolutePath(photoPath);

                        // Only a non-empty CustomBitmap reaches the fragment, so a path that fails
                        // to decode adds nothing.
                        if (!temp.isEmpty()){
                            fragmentbody1.addPictureDate(temp);
                        }
                    }
                    break;
                case 8:

                    // Code 8 ignores the returned intent and reads the path the fragment stored
                    // before the request.
                    if (!TextUtils.isEmpty(fragmentbody1.abslutePath)){
                        Bitmap bitmap1= setImageBitmap(fragmentbody1.abslutePath);
                        CustomBitmap temp = new CustomBitmap();
                        temp.setBitmap(bitmap1);
                        // Marks this picture with isTemp, which code 4 pictures leave unset.
                        temp.isTemp = true;
                        temp.setFileAbsolutePath(fragmentbody1.abslutePath);

                        if (!temp.isEmpty()){
                            fragmentbody1.addPictureDate(temp);
                            // The stored path is cleared only after a successful add, so a failed
                            // decode leaves it in place.
                            fragmentbody1.abslutePath = "";
                        }
                    }

                    break;

                case 102:
                    if (data != null) {

                        // The keys "bundle" and "resultDate" match those written by
                        // ConsumeLoginAddGoodsActivity.
                        Bundle bundle = data.getBundleExtra("bundle");
                        Serializable resultDate = bundle.getSerializable("resultDate");
                        ArrayList<ConsumeLoginAddGoodsRespenseBean.ListBeanX> resultList = (ArrayList<ConsumeLoginAddGoodsRespenseBean.ListBeanX>) resultDate;
                        fragmentbody1.addDate(resultList);
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Decodes in two passes, first only the bounds and then the pixels with a sample size chosen
     * from them. At density 2 the target is 180 px, so a 1000×800 photo gives round(5.56)=6 and
     * round(4.44)=4; the minimum, 4, decodes it at about a quarter size (250×200). Images within
     * the target keep factor 1.
     */
    public Bitmap setImageBitmap (String photoPath) {
        //设置勾选图片的大小
        int targetW = dp2px(90);
        int targetH = dp2px(90);
        BitmapFactory.Options factory = new BitmapFactory.Options();
        factory.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, factory);
        int photoW = factory.outWidth;
        int photoH = factory.outHeight;
        int scaleFactor = 1;
        if (photoW > targetW || photoH > targetH) {
            int scaleW = Math.round((float) photoW / targetW);
            int scaleH = Math.round((float) photoH / targetH);
            // Taking the smaller ratio keeps the shorter scaled side near or above the target
            // instead of shrinking it below.
            scaleFactor = Math.min(scaleW, scaleH);
        }
        factory.inSampleSize = scaleFactor;
        factory.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, factory);
        return bitmap;
    }
    /**
     * Uses the system display density and truncates, so 90 dp at density 1.5 gives 135 px.
     */
    public int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @Override
    public void finish() {
        super.finish();
        // Must run after super.finish to replace the default exit animation.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {


        // Routes back presses through the overridden finish so they get the same exit transition.
        finish();
    }
}
