// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): hands out a plain API object.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
        };
    }
}
