// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): a plain API object; the app calls none of its members.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
