/*
 * Generates QR code images as files under the app's private files directory: one for the app
 * download page at the root, and per-user promotion and personal-info codes inside a folder named
 * by uId. Each gen method first checks for its file and skips generation if it exists, so an
 * existing image is never regenerated even when its content would differ. Generation runs on a new
 * background thread, so the file may not exist yet when a gen method returns.
 */
package com.garrerix.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;
import com.garrerix.main.mine.recommend.PromotionManager;
import com.zxing.encode.QRCodeEncoder;

import java.io.File;

public class QrcodeHelper {
    private static final String PROMOTION_QRCODE_NAME = "promotionQrcode.jpg";
    private static final String PERSONAL_INFO_QRCODE_NAME = "personalInfoQrcode.jpg";
    private static final String APK_DOWNLOAD_PATH = "http://a.app.qq.com/o/simple.jsp?pkgname=com.garrerix";
    private static final String APK_DOWNLOAD_QRCODE_NAME = "apkDownloadQrcode.jpg";

    private static QrcodeHelper instance;

    private QrcodeHelper() {

    }

    public static QrcodeHelper getInstance() {
        if (instance == null) {
            synchronized (QrcodeHelper.class) {
                if (instance == null) {
                    instance = new QrcodeHelper();
                }
            }
        }
        return instance;
    }

    public String getApkDownloadPath() {
        return APK_DOWNLOAD_PATH;
    }

    public String getApkDownloadQrcodePath() {
        return getRootDir() + File.separator + APK_DOWNLOAD_QRCODE_NAME;
    }

    public void genApkDownloadQrcode() {
        String savePath = getApkDownloadQrcodePath();
        File file = new File(savePath);

        if (!file.exists()) {
            startGen(SystemUtils.getAppContext(), APK_DOWNLOAD_PATH, savePath, 200);
        }
    }

    /**
     * 检查常用目录
     */
    private void checkFolder(String uId) {
        // Creates only the single uId folder with mkdir; the files directory itself comes from
        // getFilesDir.
        String pPath = getRootDir() + File.separator + uId;

        File file = new File(pPath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private String getRootDir() {
        return SystemUtils.getAppContext().getFilesDir().getAbsolutePath();
    }

    /**
     * 获取推荐二维码本地文件路径
     *
     * @param uId
     * @return 文件路径
     */
    public String getPromotionQrcodePath(String uId) {
        // Asking for the path also creates the user folder, so the encoder can write into it
        // later.
        checkFolder(uId);
        return getRootDir() + File.separator + uId + File.separator + PROMOTION_QRCODE_NAME;
    }

    /**
     * 生成二维码文件
     *
     * @param userId  用户编号
     * @param roleId
     */
    public void genPromotionQrcode(final String uId, final long userId, int roleId) {
        String savePath = getPromotionQrcodePath(uId);
        File file = new File(savePath);

        if (!file.exists()) {
            // Content is the server base URL plus a register query with the role's type string and
            // the recommending user id, e.g. type string "t" and userId 42 give baseServerUrl +
            // "register?type=t&recommend=42".
            String content = YdConstants.getBaseServerUrl() + "register?type=" + PromotionManager.getInstance().getUserTypeStr(roleId) + "&recommend=" + userId;
            startGen(SystemUtils.getAppContext(), content, savePath, 120);
        }
    }

    /**
     * 获取个人信息二维码存放路径
     *
     * @param uId
     */
    public String getPersonalInfoQrcodePath(String uId) {
        checkFolder(uId);
        return getRootDir() + File.separator + uId + File.separator + PERSONAL_INFO_QRCODE_NAME;
    }

    /**
     * 创建个人信息二维码
     */
    public void genPersonalDataQrcode(String uId) {
        String savePath = getPersonalInfoQrcodePath(uId);
        File file = new File(savePath);

        if (!file.exists()) {
            // The personal-info code encodes the uId string itself.
            startGen(SystemUtils.getAppContext(), uId, savePath, 120);
        }
    }

    private void startGen(final Context context, final String content, final String saveFile, final int size) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Size is in dp and converted to pixels, 120 for user codes and 200 for the
                // download code; the launcher icon bitmap is passed to the encoder along with the
                // content.
                int wh = SystemUtils.dip2px(size);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                QRCodeEncoder.createQRImage(content, wh, wh, bitmap, saveFile);
            }
        }).start();
    }
}
