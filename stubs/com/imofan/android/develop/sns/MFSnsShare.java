// Stand-in for the maker's social share / sign-in SDK (com.imofan): in-process.
package com.imofan.android.develop.sns;

import android.content.Context;
import android.content.pm.PackageManager;

public class MFSnsShare {
    public static final int SHARE_SINA = 1;
    public static final int SHARE_TENCENT = 2;
    public static final int SHARE_TENCENT_ZONE = 3;
    public static final int SHARE_WECHAT = 4;
    public static final int SHARE_WECHAT_FRIEND = 5;

    private MFSnsShareContent lastContent;
    private int lastTarget;

    MFSnsShare() {
    }

    public void share(Context context, int target, MFSnsShareContent content, MFSnsShareListener listener) {
        lastContent = content;
        lastTarget = target;
        switch (target) {
            case SHARE_WECHAT:
            case SHARE_WECHAT_FRIEND:
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onWeiXinNoSupported(context, false);
                    return;
                }
                if (target == SHARE_WECHAT) {
                    listener.onWeiXinSucceeded(context);
                } else {
                    listener.onWeiXinFriendsSucceeded(context);
                }
                break;
            case SHARE_SINA:
                listener.onSinaSucceeded(context);
                break;
            case SHARE_TENCENT_ZONE:
                listener.onTencentQzoneSucceeded(context);
                break;
            case SHARE_TENCENT:
                listener.onTencentWeiBoSucceeded(context);
                break;
        }
    }

    public MFSnsShareContent getLastContent() {
        return lastContent;
    }

    public int getLastTarget() {
        return lastTarget;
    }
}
