/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry here serves. There is no
 * update service here: a check does no network work and finds no update, so nothing is shown.
 */
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    /** Checks for a newer version; there is none. */
    public static void update(Context context) {
    }

    /** Checks for a newer version at the user's request; there is none. */
    public static void forceUpdate(Context context) {
    }
}
