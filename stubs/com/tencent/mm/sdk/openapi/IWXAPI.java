// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): only asks the PackageManager whether WeChat is installed.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();
}
