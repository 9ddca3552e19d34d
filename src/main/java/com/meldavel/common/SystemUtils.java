package com.meldavel.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Holder of the application context and device helpers.
 */
public class SystemUtils {

    /** Request codes of the photo flow; the screens' onActivityResult switches on these values. */
    private static final int CODE_GALLERY_REQUEST = 4;
    private static final int CODE_CAMERA_REQUEST = 8;
    private static final int CODE_CROP_REQUEST = 12;
    /** The camera capture writes here; the screens crop the same file in the file root. */
    private static final String HEAD_IMAGE_NAME = "head_image.jpg";
    /** The cropped picture is saved here, so it can be uploaded as a file. */
    private static final String CROP_IMAGE_NAME = "head_image_crop.jpg";
    private static final int CROP_SIZE = 300;

    private static Context sAppContext;

    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Pixels for a size in dp, rounded, at the screen density.
     */
    public static int dip2px(float dp) {
        float density = getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWindowsWidth() {
        return getDisplayMetrics().widthPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        if (sAppContext != null) {
            return sAppContext.getResources().getDisplayMetrics();
        }
        return android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Hides the soft keyboard that is open for the window of the given view.
     */
    public static void closeKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the picture picker; the result comes back with request code 4 and the picture's Uri as
     * the data.
     */
    public static void choseHeadImageFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    /**
     * Takes a photo into head_image.jpg in the file root; the result comes back with request code 8.
     */
    public static void choseHeadImageFromCameraCapture(Activity activity) {
        startCamera(activity, new File(getFileRoot(activity), HEAD_IMAGE_NAME));
    }

    /**
     * Takes a photo into the file root under the given name (".jpg" added); request code 8.
     *
     * @return the absolute path the photo is written to
     */
    public static String choseHeadImageFromCameraCapture(Activity activity, String name) {
        File file = new File(getFileRoot(activity), name + ".jpg");
        startCamera(activity, file);
        return file.getAbsolutePath();
    }

    private static void startCamera(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, CODE_CAMERA_REQUEST);
    }

    /**
     * Crops the picture to a square; the result comes back with request code 12 and the cropped
     * bitmap in the extra "data" (read by getImage).
     */
    public static void cropRawPhoto(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CODE_CROP_REQUEST);
    }

    /**
     * The app's folder for pictures: external files folder, or the internal one without storage.
     */
    public static String getFileRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The cropped picture of a crop result, saved to a file in the file root. Never null: without a
     * picture the container has no bitmap and no path.
     */
    public static CustomBitmap getImage(Intent cropResult, Context context) {
        CustomBitmap result = new CustomBitmap();
        if (cropResult == null) {
            return result;
        }
        Bitmap bitmap = null;
        Bundle extras = cropResult.getExtras();
        if (extras != null && extras.getParcelable("data") instanceof Bitmap) {
            bitmap = extras.getParcelable("data");
        } else if (cropResult.getData() != null) {
            // Some croppers hand back the Uri of the cropped picture instead.
            try {
                InputStream in = context.getContentResolver().openInputStream(cropResult.getData());
                if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return result;
        }
        result.setBitmap(bitmap);
        File file = new File(getFileRoot(context), CROP_IMAGE_NAME);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            result.setFileAbsolutePath(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The app's version name, or null when it can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Deletes the file; true when it was deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
