package com.garrerix.update;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The application delegate that YdgyApplication names to Tinker by class name. Tinker creates it
 * by reflection with this constructor and passes on the application's calls to it; onCreate runs
 * from YdgyApplication's super.onCreate(), before the rest of YdgyApplication.onCreate. It starts
 * the upgrade module (Bugly/Beta), which nothing else initialises.
 */
public class TinkerApplicationLike extends DefaultApplicationLike {

    public TinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AutoUpdate.getInstance().init(getApplication());
    }
}
