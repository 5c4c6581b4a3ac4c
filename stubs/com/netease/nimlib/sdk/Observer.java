// Stand-in for NetEase IM SDK (com.netease.nimlib.sdk): in-process, no cloud.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
