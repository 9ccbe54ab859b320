/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves: an
 * image to share, given as a drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
