/*
 * Stand-in for the Baidu Frontia share SDK (com.baidu.frontia), which no registry here serves.
 * There is no share service here: init does no network work.
 */
package com.baidu.frontia;

import android.content.Context;

public final class Frontia {

    private Frontia() {
    }

    public static void init(Context context, String apiKey) {
    }
}
