/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: the callback of an
 * HttpUtils request. HttpUtils calls every method on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called before the connection opens. */
    public void onStart() {
    }

    /** Called as bytes go out (isUploading) or come in; total is -1 when the size is unknown. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
