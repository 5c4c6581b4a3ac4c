/*
 * Holds one WeChat API handle and one SSO login helper, shared through a lazily created static
 * instance.
 */
package cn.com.melneria.android.pcalive.wxapi;

import android.content.Context;

import com.imofan.android.develop.sns.MFSnsConfig;
import com.imofan.android.develop.sns.MFSnsSSOLogin;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXService {

    private IWXAPI api;
    private MFSnsSSOLogin ssoAuth = new MFSnsSSOLogin();

    private static WXService wXService = null;

    private WXService(){}

    public static WXService getWXInstance(){
        if(wXService == null){
            wXService = new WXService();
        }
        return wXService;
    }

    /**
     * The handle is built on the first call, with that call's context and the configured app ID.
     * Later calls return the same handle and ignore their context.
     */
    public static IWXAPI getWXAPI(Context context){
        if(getWXInstance().api == null){
            wXService.api = WXAPIFactory.createWXAPI(context, MFSnsConfig.CONSUMER_WEIXIN_APPID, true);
        }
        return wXService.api;
    }

    public static MFSnsSSOLogin getSsoAuth(){
        return getWXInstance().ssoAuth;
    }
}
