/*
 * Builds its content in onCreate. It decodes the image file at QrcodeHelper's path and shows it,
 * or shows the download address as text when the file is absent or does not decode. Either view
 * gets 16 dp of padding and closes the dialog when tapped, and a touch outside also closes it.
 */
package com.garrerix.customview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrerix.common.QrcodeHelper;

import java.io.File;

/**
 * Shows the QR code of the app's download page (generated at start-up by QrcodeHelper); without
 * the image yet, the page's address is shown. A tap closes it.
 */
public class VersionZxingDialog extends Dialog {

    public VersionZxingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        QrcodeHelper helper = QrcodeHelper.getInstance();
        String path = helper.getApkDownloadQrcodePath();
        // decodeFile returns null for a file it cannot read, which also leads to the text
        // fallback.
        Bitmap bitmap = new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
        View content;
        if (bitmap != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(bitmap);
            // Lets the ImageView size its bounds to the bitmap's aspect ratio.
            imageView.setAdjustViewBounds(true);
            content = imageView;
        } else {
            TextView textView = new TextView(getContext());
            textView.setText(helper.getApkDownloadPath());
            content = textView;
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        content.setPadding(pad, pad, pad, pad);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setCanceledOnTouchOutside(true);
    }
}
