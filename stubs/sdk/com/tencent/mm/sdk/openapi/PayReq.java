/*
 * Stand-in for the WeChat SDK's payment request (com.tencent.mm.sdk), which no registry here
 * serves: only the fields the app fills.
 */
package com.tencent.mm.sdk.openapi;

public class PayReq {
    public String appId;
    public String extData;
}
