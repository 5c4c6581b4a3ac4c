// Stand-in for the maker's social share / sign-in SDK (com.imofan): in-process.
package com.imofan.android.develop.sns;

public class MFSnsConfig {
    public static final String CONSUMER_WEIXIN_APPID = "wx_standin_appid";
}
