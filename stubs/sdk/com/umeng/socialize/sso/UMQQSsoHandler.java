/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * signs in to QQ for sharing. There is no QQ here: adding it to the SDK does no network work.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
