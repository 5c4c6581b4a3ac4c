/*
 * Holds the account and profile endpoint addresses, each passed once through EnvUtil.getTargetUrl
 * when the class loads. The stored values reflect the environment flags at that moment, and later
 * flag changes do not update them.
 */
package cn.com.melneria.android.pcalive.module.account;

import static cn.com.melneria.android.pcalive.module.account.EnvUtil.getTargetUrl;

public class Interface {

    public static final String COMPANY_NET_SERVICE_ITEM = EnvUtil.getTargetUrl("http://mrobot.portal.example/s-86400/onlineinfo/cms/protocol.xsp");

    public static final String ACCOUNT_LOGIN_URL = getTargetUrl("https://passport3.portal.example/passport3/rest/login_new.jsp");

    public static final String ACCOUNT_CHECK_BIND_URL = getTargetUrl("https://passport3.portal.example/passport3/api/login_xauth.jsp");

    public static final String ACCOUNT_BIND_URL = getTargetUrl("https://passport3.portal.example/passport3/api/registerOpen4App.jsp");

    public static final String CHECK_ACCOUNT_EXPIRE = getTargetUrl("https://passport3.portal.example/passport3/passport/session.jsp?resp_enc=UTF-8&req_enc=UTF-8"); // session
                                                                                                                                                        // 过期验证

    public static final String FIND_PASSWORD = getTargetUrl("https://passport3.portal.example/passport3/api/send_resetpassword_mobile_email.jsp?req_enc=utf-8&resp_enc=utf-8"); // 找回密码接口

    public static final String JYYZM = getTargetUrl("https://passport3.portal.example/passport3/api/sendVerificationCode2.jsp?req_enc=utf-8&resp_enc=utf-8"); // 校验验证码接口

    public static final String RET_PASSWORD = getTargetUrl("https://passport3.portal.example/passport3/api/reset_password.jsp?req_enc=utf-8&resp_enc=utf-8"); // 重置密码password接口

    /**
     * Built from the PASSPORT3_HTTPS constant and then routed like the literal passport3
     * addresses; this field and the next two are not final, so other code can reassign them.
     */
    public static String REGISTER_ACCOUNT = EnvUtil.getTargetUrl(EnvUtil.PASSPORT3_HTTPS + "/api/registerForMobile.jsp");// 注册账号

    public static String GET_IDENTIFY_CODE = EnvUtil.getTargetUrl("https://passport3.portal.example/passport3/api/sendVerificationCode.jsp");// 获取手机验证码

    public static String IS_PHONE_ABLE = EnvUtil.getTargetUrl("https://passport3.portal.example/passport3/api/validate_mobile.jsp");// 验证账号是否可用

    public static final String FORCE_MODIFY = getTargetUrl("https://passport3.portal.example/passport3/passport/safe_change_app.jsp");// 重置密码safe接口

    public static final String BASIC_MODIFY = getTargetUrl("https://passport3.portal.example/passport3/api/change_password.jsp"); // 修改密码

    /**
     * Equal to EnvUtil.CAPTCHA, so in test the whole address becomes CAPTCHA_TEST.
     */
    public static final String GET_CAPTCHA_PIC = getTargetUrl("http://captcha.portal.example/captcha/v.jpg"); // 验证码图片

    public static final String ACCOUNT_GET_USER_INFO_URL = getTargetUrl("http://mrobot.portal.example/v3/itbbs/getUserInfo");

    public static final String ACCOUNT_UPLOAD_HEAD_URL = getTargetUrl("http://upc.portal.example/upload_head_url.jsp");

    public static final String SYNC_NICKNAME_URL = getTargetUrl("http://my.portal.example/passport/opens/action/saveInfo.jsp");

    /**
     * The host matches no prefix in getTargetUrl, so this address is the same in every
     * environment.
     */
    public static final String APP_COUNTER = getTargetUrl("http://count.stats.example/count");

    public static final String MY_EDIT_NAME = getTargetUrl("http://my.portal.example/intf/syncNickName.jsp");

    public static final String MY_EDIT_HEAD_PHOTO = getTargetUrl("http://upc.portal.example/upload_head.jsp");
    
    /**
     * Uses https while the MROBOT prefix is http, so no prefix matches and the address stays
     * unchanged in every environment.
     */
    public static final String NETWORK_TEST_URL = getTargetUrl("https://mrobot.portal.example/s/onlineinfo/app/appProblemToDomain.xsp");// 网络检测连通性接口

}
