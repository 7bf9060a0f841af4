package com.alnedex.network.http;

/**
 * Answer of AlnedexHttpHelper.post: "data" parsed into T (the type argument of the subclass), or
 * the failure code and description (code -1: no answer).
 */
public abstract class AlnedexApiCallBack<T> {
    public abstract void onSuccess(T result);

    public abstract void onApiFail(int code, String desc);
}
