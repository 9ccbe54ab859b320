/*
 * Stand-in for the Baidu Frontia share SDK (com.baidu.frontia), which no registry here serves: the
 * screen WeChat calls back after a share. There is no WeChat here, so it has no reply to handle
 * and closes.
 */
package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.os.Bundle;

public class FrontiaWeixinShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        finish();
    }

    /** Handles WeChat's reply in the intent; returns whether there was one. */
    protected boolean handleIntent() {
        return false;
    }
}
