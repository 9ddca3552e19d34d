/*
 * Application class started through Tinker's loader, with a named delegate class taking the
 * lifecycle work. Its static initializer fixes the chat WebSocket, upload and download endpoints,
 * which a system property can redirect. onCreate passes those endpoints to the chat library. It
 * also stores the application context in a static field and in SystemUtils, and sets the Weixin
 * and Sina Weibo keys, choosing the Weibo pair by YdConstants.DEV. It then sets up networking and
 * the default Realm database, starts push only for a logged-in account, and preloads city data and
 * a download QR code.
 */
package com.garrerix;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import chat.icloudsoft.userwebchatlib.utils.AppUtil;

import com.meldavel.common.SystemUtils;
import com.meldavel.net.NetData;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.garrerix.base.city.CityManager;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.QrcodeHelper;
import com.garrerix.common.YdConstants;
import com.garrerix.common.push.JPushHelper;
import com.garrerix.user.YdCustomerAccount;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class  YdgyApplication  extends TinkerApplication{
    public YdgyApplication(){
        // Enables every Tinker patch type; the two strings name the delegate class and the loader
        // class that Tinker loads by reflection.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.garrerix.update.TinkerApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    /**
     * Set in onCreate, so it is null for any code that reads it before the application is created.
     */
    static public Context mContext;

    private static String baseUrl;
    private static String UploadUrl;
    private static String DownloadUrl ;

        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // Installs the secondary dex files before any class in them is loaded; it must follow
            // super so the base context is attached.
            MultiDex.install(base);
        }

        static {
            // Runs once when the class loads, which is before onCreate hands these three values to
            // AppUtil.init.
            baseUrl = "ws://u.im-cc.com:17998/httpif";
            UploadUrl = "http://u.im-cc.com:18400/";
            DownloadUrl = "http://u.im-cc.com:18400/download/";
            // Setting that points the chat at another server, e.g.
            // -Dgarrerix.chat.server=http://127.0.0.1:18400/ (WebSocket at ws://.../httpif).
            String chatServer = System.getProperty("garrerix.chat.server");
            if (chatServer != null) {
                baseUrl = chatServer.replaceFirst("^http", "ws") + "httpif";
                UploadUrl = chatServer;
                DownloadUrl = chatServer + "download/";
            }
        }

        @Override
        public void onCreate() {
            super.onCreate();
            mContext = this;
            Context context = getApplicationContext();
            SystemUtils.setAppContext(context);
        // Receives the endpoint values chosen in the static initializer.
        AppUtil.init(getApplicationContext(),baseUrl,DownloadUrl,UploadUrl);
        UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
            if(YdConstants.DEV){
                PlatformConfig.setSinaWeibo("YOUR_DEV_WEIBO_APP_KEY", "YOUR_DEV_WEIBO_APP_SECRET", "");
            } else {
                PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "");
            }
            if (Build.VERSION.SDK_INT >= 24) { // 7.0及以上版本
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
            // 初始化NetData和RequestQueue
            NetData.getInstance(NetRequestContext.getInstance());
            // realm数据库
            io.realm.Realm.init(this);
            // With deleteRealmIfMigrationNeeded, a schema change that has no migration wipes the
            // local database instead of failing to open it.
            RealmConfiguration realmconfigure = new RealmConfiguration.Builder()
                    .schemaVersion(1)           //当模型类变化时，版本号也要随着加1
                    .deleteRealmIfMigrationNeeded()
                    .build();
            Realm.setDefaultConfiguration(realmconfigure);

            // 初始化JPush推送服务
            if (YdCustomerAccount.getInstance().getAccountInfo().getUserId() > 0) {
                JPushHelper.getInstance();
            }
            // 预加载地区信息
            CityManager.getInstance().loadCities();
            // 生成APK下载的二维码图片
            QrcodeHelper.getInstance().genApkDownloadQrcode();
        }

        @Override
        public void onTerminate() {
            YdCustomerAccount.getInstance().release();
            super.onTerminate();
        }
}
