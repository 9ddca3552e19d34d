/*
 * Stand-in for the app's copied-in zxing scanner module (com.zxing.*, in no served artifact):
 * the camera scanner. There is no camera here: the picture the camera would see is the image file
 * named by the system property garrerix.camera.picture (PNG/JPEG). It is decoded with
 * com.google.zxing:core; the text of the code found goes back to the caller in extra "result"
 * with RESULT_OK. With no property, no readable file or no code in it, the scan ends with
 * RESULT_CANCELED, as when the user leaves the scanner.
 */
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    /** System property: path of the picture the camera sees. */
    public static final String PICTURE_PROPERTY = "garrerix.camera.picture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = scan(System.getProperty(PICTURE_PROPERTY));
        if (text != null) {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The text of the code in the picture, or null. */
    private static String scan(String path) {
        if (path == null || !new File(path).canRead()) {
            return null;
        }
        String text = decode(pixelsFromPlatform(path));
        if (text == null) {
            // the platform decoder may give no pixels on the JVM host (Robolectric's legacy
            // graphics); read the file with the JVM's image reader then
            text = decode(pixelsFromJvm(path));
        }
        return text;
    }

    private static LuminanceSource pixelsFromPlatform(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new RGBLuminanceSource(w, h, pixels);
    }

    private static LuminanceSource pixelsFromJvm(String path) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            return new RGBLuminanceSource(w, h, pixels);
        } catch (Throwable e) {
            // no JVM image reader (a device), or an unreadable file
            return null;
        }
    }

    private static String decode(LuminanceSource source) {
        if (source == null) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
