/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: what a request
 * delivers to RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /** The downloaded file, or the reply text of a send. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
