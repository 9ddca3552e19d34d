/*
 * Lazily created singleton that keeps an ordered list of live activities. Activities register
 * themselves on enter and unregister on exit. The finish methods close either all of them or all
 * but a reserved set, and drop each finished activity from the list. The list is the only shared
 * state, and nothing here synchronizes access to it.
 */
package com.meldavel.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    private static ActivityManager mInstance = null;
    private List<Activity> actList = null;

    private ActivityManager() {
        actList = new ArrayList<Activity>();
    }

    /**
     * The null check is repeated inside the lock, so the lock is taken only while the instance has
     * not yet been created.
     */
    public static ActivityManager getInstance(){
        if(mInstance == null){
            synchronized (ActivityManager.class){
                if(mInstance == null){
                    mInstance = new ActivityManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null is ignored; the same activity added twice is listed twice.
     */
    public void onActivityEnter(Activity activity){
        if(activity != null){
            actList.add(activity);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a twice-added activity stays listed
     * once.
     */
    public void onActivityExit(Activity activity){
        if(activity != null){
            actList.remove(activity);
        }
    }

    /**
     * Clears once after the loop, because removing entries inside a for-each loop would throw
     * ConcurrentModificationException.
     */
    public void finishAll(){
        for(Activity activity : actList)
            activity.finish();
        actList.clear();
    }

    /**
     * Walks from the end so removing the current entry never shifts an index still to be visited;
     * reserved activities are matched by identity.
     */
    public void finishAllExceptReserveByObj(List<Activity> reserveList){
        int len = actList.size();
        for(int i = len - 1; i >= 0; i--){
            Activity act = actList.get(i);
            boolean reserve = false;
            for(Activity activity : reserveList){
                if(act == activity){
                    reserve = true;
                    break;
                }
            }
            if(!reserve){
                act.finish();
                actList.remove(act);
            }
        }
    }

    /**
     * An activity survives when its class name exactly equals a reserved class's name, so every
     * instance of that class is kept but subclasses are still finished.
     */
    public void finishAllExceptReserveByClass(List<Class> reserveList){
        int len = actList.size();
        for(int i = len - 1; i >= 0; i--){
            Activity act = actList.get(i);
            boolean reserve = false;
            for(Class activity : reserveList){
                if(act.getClass().getName().equals(activity.getName())){
                    reserve = true;
                    break;
                }
            }
            if(!reserve){
                act.finish();
                actList.remove(act);
            }
        }
    }


}
