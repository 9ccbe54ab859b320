/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * the share subject a service is registered under.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
