/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * the platforms a share can go to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, QQ, QZONE, WEIXIN, YIXIN, LAIWANG, RENREN
}
