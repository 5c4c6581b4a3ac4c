// Stand-in for NetEase IM SDK (com.netease.nimlib.sdk): in-process, no cloud.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
