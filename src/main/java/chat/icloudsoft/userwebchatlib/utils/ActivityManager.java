/*
 * Holds the chat screens in a static stack; pushActivity appends one, and popStackActivity removes
 * that screen wherever it sits.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The chat module's stack of open screens.
 */
public class ActivityManager {
    private static final Stack<Activity> sStack = new Stack<>();

    public static void pushActivity(Activity activity) {
        sStack.add(activity);
    }

    public static void popStackActivity(Activity activity) {
        sStack.remove(activity);
    }
}
