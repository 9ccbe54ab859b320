/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry here serves. There is
 * no push service here: the calls do no network work, and alias/tag calls report success.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

import java.util.Set;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
            TagAliasCallback callback) {
        // Reports success at once, unlike the asynchronous SDK.
        callback.gotResult(0, alias, tags);
    }
}
