/*
 * Stand-in for the app's copied-in zxing scanner module (com.zxing.*, in no served artifact):
 * makes QR-code and bar-code pictures with com.google.zxing:core.
 */
package com.zxing.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {

    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;

    /**
     * Writes a QR code of content, width x height pixels, as a PNG file at filePath; logo (if not
     * null) is drawn in its centre at a fifth of its width (the code uses the highest error
     * correction, so it still reads). Returns false if the code or the file could not be made.
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logo, String filePath) {
        if (content == null || content.isEmpty() || widthPix <= 0 || heightPix <= 0 || filePath == null) {
            return false;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 2);
        Bitmap bitmap;
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            bitmap = toBitmap(matrix);
        } catch (WriterException | IllegalArgumentException e) {
            return false;
        }
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int logoW = bitmap.getWidth() / 5;
            int logoH = logoW * logo.getHeight() / logo.getWidth();
            int left = (bitmap.getWidth() - logoW) / 2;
            int top = (bitmap.getHeight() - logoH) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A CODE_128 bar code of content, width x height pixels; null if content cannot be put in one
     * (empty, or characters outside ASCII).
     */
    public static Bitmap creatBarcode(Context context, String content, int desiredWidth, int desiredHeight) {
        if (content == null || content.isEmpty() || desiredWidth <= 0 || desiredHeight <= 0) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, desiredWidth, desiredHeight);
            return toBitmap(matrix);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
