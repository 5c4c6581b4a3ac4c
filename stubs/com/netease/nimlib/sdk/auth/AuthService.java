// Stand-in for NetEase IM SDK (com.netease.nimlib.sdk): in-process, no cloud.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty token logs in; the SDK's server verifies it against the account.
        if (isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return NimStandIn.answer(302, null);
        }
        NimStandIn.status = StatusCode.LOGINED;
        NimStandIn.account = info.getAccount();
        return NimStandIn.answer(200, info);
    }

    public void logout() {
        NimStandIn.status = StatusCode.UNLOGIN;
        NimStandIn.account = null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
