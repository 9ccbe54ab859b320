/*
 * Holds this package's custom message permission name as a constant string.
 */
package com.syrinia.keji.scretary.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.syrinia.keji.scretary.activity.permission.JPUSH_MESSAGE";
    }
}
