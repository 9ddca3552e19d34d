package com.meldavel.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * A picture for upload: its bitmap and the file it is stored in.
 */
public class CustomBitmap {

    /** True for a file this app created (a camera photo), which may be deleted with the entry. */
    public boolean isTemp;

    private Bitmap bitmap;
    private String fileAbsolutePath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    /**
     * Empty when there is no bitmap or no file path.
     */
    public boolean isEmpty() {
        return bitmap == null || TextUtils.isEmpty(fileAbsolutePath);
    }
}
