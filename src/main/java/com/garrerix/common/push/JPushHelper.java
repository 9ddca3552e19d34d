/*
 * Lazily creates one shared push helper, which initializes the push SDK with the application
 * Context on first use; debug mode follows YdConstants.DEV. Its methods forward registration, stop
 * and resume, alias and tag calls to the SDK. Tag calls take a sequence number from the default
 * preferences, and deleteTags and JPushMsgReceiver write that number back, so the next request
 * uses the following number.
 */
package com.garrerix.common.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.meldavel.common.SystemUtils;
import com.meldavel.util.StringUtils;
import com.garrerix.common.YdConstants;

import java.util.HashSet;
import java.util.Set;

public class JPushHelper {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile JPushHelper instance = null;
    private Context context;

    private JPushHelper() {
        context = SystemUtils.getAppContext();
        JPushInterface.setDebugMode(YdConstants.DEV);
        JPushInterface.init(context);
    }

    public static JPushHelper getInstance() {
        if(instance == null) {
            synchronized (JPushHelper.class) {
                if(instance == null) {
                    instance = new JPushHelper();
                }
            }
        }
        return instance;
    }

    public String getRegistrationId() {
        return JPushInterface.getRegistrationID(context);
    }

    public void stopJPush() {
        JPushInterface.stopPush(context);
    }
    public void resumeJPush() {
        JPushInterface.resumePush(context);
    }
    public boolean isJPushStopped() {
        return JPushInterface.isPushStopped(context);
    }
    /**
     * Acts only when the wanted state differs from the current one: start true while stopped
     * resumes, start false while running stops, and the other two cases do nothing.
     */
    public void changeJPushStatus(boolean start) {
        JPushHelper mgr = JPushHelper.getInstance();
        boolean curIsStopped = mgr.isJPushStopped();
        if(start) {
            if(curIsStopped) {
                mgr.resumeJPush();
            }
        } else {
            if(!curIsStopped) {
                mgr.stopJPush();
            }
        }
    }


    public void setAlias(String alias) {
        // Sequence 1 is the request id that comes back in JPushMsgReceiver's alias callback.
        JPushInterface.setAlias(context, 1, alias);
    }
    public void deleteAlias() {
        JPushInterface.setAlias(context, 1, "");
    }


    public void addTags(String tag) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String regId = sp.getString(YdConstants.SP_JPUSH_REGISTRATION_ID, "");
            if(StringUtils.isEmpty(regId)) {
                getRegistrationId();
            }
            // The next sequence is the stored value plus one: with 4 stored, this request goes out
            // as 5.
            int sequence = sp.getInt(YdConstants.SP_JPUSH_SET_TAG_SEQUENCE, 0);
            sequence++;
            Set<String> tags = new HashSet<String>();
            tags.add(tag);
            JPushInterface.addTags(context, sequence, tags);
    }
    public void deleteTags(String tag) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            int sequence = sp.getInt(YdConstants.SP_JPUSH_SET_TAG_SEQUENCE, 0);
            sequence++;
            Set<String> tags = new HashSet<String>();
            tags.add(tag);
            JPushInterface.deleteTags(context, sequence, tags);
        // Saving the incremented value keeps the following tag request one higher; commit writes
        // synchronously.
        sp.edit().putInt(YdConstants.SP_JPUSH_SET_TAG_SEQUENCE, sequence).commit();
    }

    public void addT(String tag) {
            Set<String> tags = new HashSet<String>();
            tags.add(tag);
            // Uses a fixed sequence of 2, independent of the stored counter.
            JPushInterface.addTags(context, 2, tags);
    }
    public void deleteT(String tag) {
            Set<String> tags = new HashSet<String>();
            tags.add(tag);
            // Fixed sequence 2, as in addT.
            JPushInterface.deleteTags(context, 2, tags);
    }
}
