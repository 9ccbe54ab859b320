/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * gives the share service registered under a name.
 */
package com.umeng.socialize.controller;

public final class UMServiceFactory {

    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService(descriptor);
    }
}
