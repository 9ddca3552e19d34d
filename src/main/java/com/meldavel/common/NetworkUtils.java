/*
 * Static network helpers with no shared state beyond the log tag. Some answer whether a network is
 * available through ConnectivityManager. One formats a packed int address as a dotted string, and
 * another ranks a Wi-Fi scan result's security from its capabilities text. The reachability probe
 * issues real HTTP requests against Constants.getBaseUrl().
 */
package com.meldavel.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.util.Log;

import com.meldavel.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkUtils {
    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * 检查网络连接是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Context must be non-null here, unlike the Wi-Fi and mobile checks; with no connectivity
        // service or no active network the result stays false.
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                connected = mNetworkInfo.isAvailable();
            }
        }

        return connected;
    }

    /**
     * 判断WiFi网络是否可用
     */
    public static boolean isWifiConnected(Context context) {
        // A null context yields false, as does a null NetworkInfo from a device without that
        // network type.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 判断移动网络是否可用
     */
    public static boolean isMobileConnected(Context context) {
        // Same pattern as the Wi-Fi check, for the mobile network type.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * 将获取到的int转成IP地址字符串
     */
    public static String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    /**
     * 获取wifi加密类型
     *
     * @param scanResult wifi信息类
     * @return {0:"无加密信息", 1:"无密码", 2:"WEP", 3:"WPA"}
     */
    public static int getWifiSecureType(ScanResult scanResult) {
        // scanResult must be non-null; an empty capabilities string leaves 0.
        int secType = 0;
        String capabilities = scanResult.capabilities;

        if (!StringUtils.isEmpty(capabilities)) {
            // WPA is tested first, so "[WPA2-PSK-CCMP][ESS]" and mixed WPA/WEP strings give 3,
            // while a non-empty string naming neither, such as "[ESS]", gives 1.
            if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                secType = 3;
            } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                secType = 2;
            } else {
                secType = 1;
            }
        }
        return secType;
    }

    /**
     * 判断互联网是否可访问
     */
    public static boolean isInternetAccessible() {
        // Blocks on network I/O, so Android requires calling it off the main thread.
        boolean accessed = false;
        int accessCount = 0;

        // Up to three attempts. Only an IOException counts as a failure; any HTTP status, even an
        // error code, means reachable. A malformed base URL ends the attempts as not reachable.
        while (accessCount < 3) {
            URL url = null;
            try {
                // The probe path is appended to the base URL; only the status is fetched and the
                // body is never read.
                url = new URL(Constants.getBaseUrl() + "m/pushContent/get");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                break;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                // Connect and read are each bounded, so three failed connects take about 3 s.
                connection.setConnectTimeout(1000);
                connection.setReadTimeout(1000);
                connection.connect();
                // getResponseCode waits for the server's reply, so the read timeout applies here.
                int responseCode = connection.getResponseCode();
                if (Constants.DEV) Log.d(TAG, "isInternetAccessible, response:" + responseCode);
                accessed = true;
                break;
            } catch (IOException e) {
                e.printStackTrace();
                // Only failures advance the counter; success leaves the loop by break.
                accessCount++;
                continue;
            } finally {
                // Runs after every attempt, successful or not, so each connection is released
                // before the next one opens.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return accessed;
    }
}
