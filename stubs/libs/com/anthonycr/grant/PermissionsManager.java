/*
 * Stand-in for the com.anthonycr.grant permissions library (not served on Maven Central):
 * asks the platform for the permissions a request still lacks and answers the request's action
 * once the activity forwards the platform's answer (onRequestPermissionsResult) through
 * notifyPermissionsChange. A request whose permissions are all held is granted at once.
 */
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionsManager {

    /** Request code of the platform requests made here. */
    private static final int REQUEST_CODE = 1;

    private static PermissionsManager instance;

    private final List<Pending> pending = new ArrayList<>();

    private static class Pending {
        final Set<String> waiting;
        final PermissionsResultAction action;

        Pending(Set<String> waiting, PermissionsResultAction action) {
            this.waiting = waiting;
            this.action = action;
        }
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                   PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        Set<String> missing = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            pending.add(new Pending(missing, action));
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * The platform's answer, as passed to onRequestPermissionsResult. A request with a denied
     * permission gets onDenied for it; a request whose permissions are all granted gets onGranted.
     */
    public void notifyPermissionsChange(String[] permissions, int[] results) {
        List<Runnable> answers = new ArrayList<>();
        synchronized (this) {
            int n = Math.min(permissions.length, results.length);
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                final Pending p = it.next();
                String denied = null;
                for (int i = 0; i < n; i++) {
                    if (!p.waiting.contains(permissions[i])) {
                        continue;
                    }
                    if (results[i] == PackageManager.PERMISSION_GRANTED) {
                        p.waiting.remove(permissions[i]);
                    } else {
                        denied = permissions[i];
                        break;
                    }
                }
                if (denied != null) {
                    it.remove();
                    final String permission = denied;
                    answers.add(new Runnable() {
                        @Override
                        public void run() {
                            p.action.onDenied(permission);
                        }
                    });
                } else if (p.waiting.isEmpty()) {
                    it.remove();
                    answers.add(new Runnable() {
                        @Override
                        public void run() {
                            p.action.onGranted();
                        }
                    });
                }
            }
        }
        for (Runnable answer : answers) {
            answer.run();
        }
    }
}
