/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry here serves: the
 * app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** Registers the app with WeChat under appId; returns whether WeChat took it. */
    boolean registerApp(String appId);

    /** Sends a payment request to WeChat; returns whether it was paid. */
    boolean sendReq(PayReq req);
}
