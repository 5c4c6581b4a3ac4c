/*
 * saveYXAccount stores the NIM id and token in the yunxin preferences file. login reads them back
 * and hands them to NIM's AuthService, so it only uses real values after saveYXAccount has run;
 * otherwise both default to empty strings. isLogin asks NIM's current status and does not look at
 * what is saved.
 */
package cn.com.melneria.android.pcalive.module.account;

import cn.com.melneria.android.common.utils.PreferencesUtils;
import cn.com.melneria.android.pcalive.App;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Keeps the YunXin (NIM) account in preferences and logs in to NIM with it.
 */
public class YunXinUtil {

    private static final String YX_PRE = "yunxin";

    public static void saveYXAccount(String nimId, String nimToken) {
        // Uses App.context, which App sets at the start of its onCreate.
        PreferencesUtils.setPreferences(App.context, YX_PRE, "nimId", nimId);
        PreferencesUtils.setPreferences(App.context, YX_PRE, "nimToken", nimToken);
    }

    public static boolean isLogin() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    public static void login(RequestCallback<LoginInfo> callback) {
        String nimId = PreferencesUtils.getPreference(App.context, YX_PRE, "nimId", "");
        String nimToken = PreferencesUtils.getPreference(App.context, YX_PRE, "nimToken", "");
        // The result arrives through the callback, not as a return value.
        NIMClient.getService(AuthService.class).login(new LoginInfo(nimId, nimToken)).setCallback(callback);
    }
}
