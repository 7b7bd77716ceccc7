/*
 * Api calls exactly one of these two methods for each request.
 */
package com.lordalia.stvgamesdk.plugin.net;

/**
 * The answer of a call to the SDK's server, on the UI thread, as T parsed from its JSON.
 */
public interface JsonCallback<T> {
    void onResponse(T obj);

    void onError(Exception e);
}
