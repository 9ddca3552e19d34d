/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served on Maven Central): the app
 * keys of the share platforms. A platform without keys cannot be shared to.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> KEYS = new EnumMap<>(SHARE_MEDIA.class);

    /** WeChat app id and secret (for friends and Moments). */
    public static synchronized void setWeixin(String appId, String appSecret) {
        String[] keys = {appId, appSecret};
        KEYS.put(SHARE_MEDIA.WEIXIN, keys);
        KEYS.put(SHARE_MEDIA.WEIXIN_CIRCLE, keys);
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        KEYS.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret, redirectUrl});
    }

    static synchronized boolean isConfigured(SHARE_MEDIA platform) {
        String[] keys = KEYS.get(platform);
        return keys != null && keys[0] != null && !keys[0].isEmpty();
    }
}
