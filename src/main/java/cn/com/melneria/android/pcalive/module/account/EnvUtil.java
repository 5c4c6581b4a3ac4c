/*
 * Maps production service addresses to development or test hosts, choosing the target environment
 * from the app manifest. When the class loads, the static block calls initInterfaceEnv, which sets
 * the shared isDevelop and isTest flags; it then picks the CAS session names from those flags.
 * getTargetUrl finds the first known production prefix contained in a URL and passes a selector
 * number to replaceUrl. replaceUrl rewrites that prefix with the development or test value, and
 * changeProtocol produces the final string. Callers that use these methods in static initializers
 * get addresses fixed for the whole process.
 */
package cn.com.melneria.android.pcalive.module.account;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.com.melneria.android.pcalive.App;

public class EnvUtil {

	/**
	 * Set during class loading by initInterfaceEnv; when both flags are true, replaceUrl gives
	 * development precedence over test.
	 */
	public static boolean isDevelop;
	/**
	 * Only honoured by replaceUrl when isDevelop is false; both false means production, where
	 * every URL passes through unchanged.
	 */
	public static boolean isTest;

    /**
     * Each *_CONSTANT number is a case label in replaceUrl naming which production prefix to swap;
     * the values must stay distinct for the switch to compile, but their order and gaps carry no
     * meaning.
     */
    private static final int PCONLINE_CONSTANT = 0;
    /**
     * All three PCONLINE values are the same address, so the PCONLINE branch returns a URL
     * unchanged in every environment.
     */
    public static final String PCONLINE = "http://www.portal.example/";
    public static final String PCONLINE_TEST = "http://www.portal.example/";
    public static final String PCONLINE_DEV = "http://www.portal.example/";

    private static final int CMT_CONSTANT = 1;
    public static final String CMT = "http://cmt.portal.example/";
    public static final String CMT_DEV = "http://v14.portal.example/";
    public static final String CMT_TEST = "http://v14.portal.example:8005/";

    private static final int UPC_CONSTANT = 2;
    public static final String UPC = "http://upc.portal.example/";
    public static final String UPC_TEST = "http://v46.portal.example:8001/";
    public static final String UPC_DEV = "http://dev2.portal.example:9192/uploadcenter/";

    private static final int PASSPORT3_HTTPS_CONSTANT = 3;
    /**
     * PASSPORT3_HTTPS starts with PASSPORT3, so any URL matching it also contains PASSPORT3;
     * getTargetUrl therefore tests this longer prefix first.
     */
    public static final String PASSPORT3_HTTPS = "https://passport3.portal.example/passport3";
    public static final String PASSPORT3_HTTPS_TEST = "https://v46.portal.example/passport3";
    public static final String PASSPORT3_HTTPS_DEV = "https://dev30.portal.example/passport3";

    private static final int PASSPORT3_CONSTANT = 4;
    public static final String PASSPORT3 = "https://passport3.portal.example/";
    public static final String PASSPORT3_TEST = "https://v46.portal.example/";
    public static final String PASSPORT3_DEV = "https://dev30.portal.example/";

    private static final int MY_CONSTANT = 5;
    public static final String MY = "http://my.portal.example/";
    public static final String MY_TEST = "http://v21.portal.example/";
    public static final String MY_DEV = "http://v22.portal.example/";

    private static final int MROBOT_CONSTANT = 6;
    public static final String MROBOT = "http://mrobot.portal.example/";
    public static final String MROBOT_TEST = "http://v80.portal.example/";
    public static final String MROBOT_DEV = "http://dev40.portal.example/";

    /**
     * Derived from the MROBOT hosts, so in test AD becomes the MROBOT_TEST host plus "v3/ad_py".
     */
    public static final String AD_TEST = MROBOT_TEST + "v3/ad_py";
    public static final String AD_DEV = MROBOT_DEV + "v3/ad_py";
    public static final String AD = MROBOT + "v3/ad_py";

    /**
     * These three addresses are swapped only under WEB_MOBILE_WEB in replaceUrl.
     */
    public static final String BIND_PHONE = "http://m.portal.example/my/passport/bind/bindMobile.jsp?FromApp=1&needReturn=1&return=pcaction://active_close&fromPCONLINEApp";
    public static final String BIND_PHONE_TEST = "http://v24.portal.example/my/passport/bind/bindMobile.jsp?FromApp=1&needReturn=1&return=pcaction://active_close&fromPCONLINEApp";
    public static final String BIND_PHONE_DEV = "http://dev43.portal.example:83/my/passport/bind/bindMobile.jsp?FromApp=1&needReturn=1&return=pcaction://active_close&fromPCONLINEApp";

    public static final String MROBOT_PCONLINE_TEST = MROBOT_TEST;
    public static final String MROBOT_PCONLINE_DEV = MROBOT_DEV;
    public static final String MROBOT_PCONLINE = MROBOT;

    /**
     * MDATA_DEV equals MDATA, so in development an mdata URL is left as is and only test mode
     * changes it.
     */
    private static final int MDATA_CONSTANT = 11;
    public static final String MDATA = "http://mdata.portal.example/";
    public static final String MDATA_TEST = "http://v80.portal.example:8002/";
    public static final String MDATA_DEV = "http://mdata.portal.example/";


    private static final int PASSPORT2_CONSTANT = 10;
    public static final String PASSPORT2_TEST = "http://dev1.portal.example/passport2";
    public static final String PASSPORT2 = "http://passport2.portal.example/passport2";
    public static final String PASSPORT2_DEV = "http://dev1.portal.example/passport2";

    private static final int BIP_CONSTANT = 8;
    public static final String BIP = "http://bip.portal.example/";
    public static final String BIP_TEST = "http://test232.portal.example:8001/";
    public static final String BIP_DEV = "http://bip.portal.example/";

    private static final int CAPTCHA_CONSTANT = 7;
    public static final String CAPTCHA = "http://captcha.portal.example/captcha/v.jpg";
    public static final String CAPTCHA_TEST = "http://v46.portal.example:81/captcha/v.jpg";
    public static final String CAPTCHA_DEV = "http://dev2.partner.example:81/v.jpg";

    private static final int BBS_CONSTANT = 9;
    public static final String BBS = "http://bbs.portal.example/";
    public static final String BBS_TEST = "http://v71.portal.example/";
    /**
     * Development keeps the production forum host; only test mode rewrites it.
     */
    public static final String BBS_DEV = BBS;

    private static final int MROBOT_PCONLINE_CONSTANT = 12;

    private static final int AD_CONSTANT = 13;

    private static final int TASK_LIST = 14;

    /**
     * getTargetUrl never selects this value, so the bind-phone swap happens only when replaceUrl
     * is called with it directly.
     */
    private static final int WEB_MOBILE_WEB = 15;

    private static final int HJS = 16;

    /**
     * Assigned once in the static block after initInterfaceEnv, so the names match the environment
     * chosen at class load.
     */
    public static String COMMON_SESSION_ID_IN_COOKIE; // CAS Session的COOKIE名 , 正式环境是 common_session_id= , 开发/测试环境是 common_session_id1=
    public static String COMMON_SESSION_ID_IN_PARAMS; // CAS Session的参数名 , 正式环境是 common_session_id , 开发/测试环境是 common_session_id1

    /**
     * 按当前环境转换地址，isHttps 默认为 true
     */
    public static String getTargetUrl(String key) {
        // Delegates with isHttps true, which changeProtocol currently leaves without effect on the
        // result.
        return getTargetUrl(key, true);
    }

    /**
     * 按当前环境转换地址
     * 
     * @param key
     *            正式环境地址
     * @param isHttps
     *            是否https（当前不改变协议）
     */
    public static String getTargetUrl(String key, boolean isHttps) {
        // A null or empty key skips all matching and is returned as given by changeProtocol, so
        // null in gives null out.
        if (!TextUtils.isEmpty(key)) {
            if (key.contains(PCONLINE)) {
                key = replaceUrl(PCONLINE_CONSTANT, key);
            } else if (key.contains(CMT)) {
                key = replaceUrl(CMT_CONSTANT, key);
            } else if (key.contains(UPC)) {
                key = replaceUrl(UPC_CONSTANT, key);
            } else if (key.contains(PASSPORT3_HTTPS)) {
                key = replaceUrl(PASSPORT3_HTTPS_CONSTANT, key);
            } else if (key.contains(PASSPORT3)) {
                key = replaceUrl(PASSPORT3_CONSTANT, key);
            } else if (key.contains(MY)) {
                key = replaceUrl(MY_CONSTANT, key);
            } else if (key.contains(MROBOT)) {
                key = replaceUrl(MROBOT_CONSTANT, key);
            } else if (key.contains(CAPTCHA)) {
                key = replaceUrl(CAPTCHA_CONSTANT, key);
            } else if (key.contains(BIP)) {
                key = replaceUrl(BIP_CONSTANT, key);
            } else if (key.contains(BBS)) {
                key = replaceUrl(BBS_CONSTANT, key);
            } else if (key.contains(PASSPORT2)) {
                key = replaceUrl(PASSPORT2_CONSTANT, key);
            } else if (key.contains(MDATA)) {
                key = replaceUrl(MDATA_CONSTANT, key);
            } else if (key.contains(MROBOT)){
                key = replaceUrl(MROBOT_PCONLINE_CONSTANT, key);
            } else if (key.contains(AD)){
                key = replaceUrl(AD_CONSTANT, key);
            }
        }
        // Every result, matched or not, goes through changeProtocol.
        return changeProtocol(key, isHttps);
    }

    /**
     * Replaces every occurrence of the selected production prefix using String.replace; url must
     * be non-null, which getTargetUrl ensures by its empty check.
     */
    public static String replaceUrl(int constant, String url) {
        switch (constant) {
        case PCONLINE_CONSTANT:
            // Development is tested first, so it wins when both flags are set; when neither is
            // set, no branch changes the URL.
            if (isDevelop) {
                url = url.replace(PCONLINE, PCONLINE_DEV);
            } else if (isTest) {
                url = url.replace(PCONLINE, PCONLINE_TEST);
            }
            break;
        case CMT_CONSTANT:
            if (isDevelop) {
                url = url.replace(CMT, CMT_DEV);
            } else if (isTest) {
                url = url.replace(CMT, CMT_TEST);
            }
            break;
        case UPC_CONSTANT:
            if (isDevelop) {
                url = url.replace(UPC, UPC_DEV);
            } else if (isTest) {
                url = url.replace(UPC, UPC_TEST);
            }
            break;
        case PASSPORT3_HTTPS_CONSTANT:
            if (isDevelop) {
                url = url.replace(PASSPORT3_HTTPS, PASSPORT3_HTTPS_DEV);
            } else if (isTest) {
                url = url.replace(PASSPORT3_HTTPS, PASSPORT3_HTTPS_TEST);
            }
            break;
        case PASSPORT3_CONSTANT:
            if (isDevelop) {
                url = url.replace(PASSPORT3, PASSPORT3_DEV);
            } else if (isTest) {
                url = url.replace(PASSPORT3, PASSPORT3_TEST);
            }
            break;
        case MY_CONSTANT:
            if (isDevelop) {
                url = url.replace(MY, MY_DEV);
            } else if (isTest) {
                url = url.replace(MY, MY_TEST);
            }
            break;
        case MROBOT_CONSTANT:
            if (isDevelop) {
                url = url.replace(MROBOT, MROBOT_DEV);
            } else if (isTest) {
                url = url.replace(MROBOT, MROBOT_TEST);
            }
            break;
        case CAPTCHA_CONSTANT:
            if (isDevelop) {
                url = url.replace(CAPTCHA, CAPTCHA_DEV);
            } else if (isTest) {
                url = url.replace(CAPTCHA, CAPTCHA_TEST);
            }
            break;
        case BIP_CONSTANT:
            if (isDevelop) {
                url = url.replace(BIP, BIP_DEV);
            } else if (isTest) {
                url = url.replace(BIP, BIP_TEST);
            }
            break;
        case BBS_CONSTANT:
            if (isDevelop) {
                url = url.replace(BBS, BBS_DEV);
            } else if (isTest) {
                url = url.replace(BBS, BBS_TEST);
            }
            break;
        case PASSPORT2_CONSTANT:
            if (isDevelop) {
                url = url.replace(PASSPORT2, PASSPORT2_DEV);
            } else if (isTest) {
                url = url.replace(PASSPORT2, PASSPORT2_TEST);
            }
            break;
        case MDATA_CONSTANT:
            if (isDevelop) {
                url = url.replace(MDATA, MDATA_DEV);
            } else if (isTest) {
                url = url.replace(MDATA, MDATA_TEST);
            }
            break;
        case MROBOT_PCONLINE_CONSTANT:
            if (isDevelop) {
                url = url.replace(MROBOT, MROBOT_DEV);
            } else if (isTest) {
                url = url.replace(MROBOT, MROBOT_TEST);
            }
            break;
        case AD_CONSTANT:
            if (isDevelop) {
                url = url.replace(AD, AD_DEV);
            } else if (isTest) {
                url = url.replace(AD, AD_TEST);
            }
            break;
        case WEB_MOBILE_WEB:
            if (isDevelop) {
                url = url.replace(BIND_PHONE, BIND_PHONE_DEV);
            } else if (isTest) {
                url = url.replace(BIND_PHONE, BIND_PHONE_TEST);
            }
            break;
        // An unknown selector, including the unused TASK_LIST and HJS numbers, returns url
        // unchanged.
        default:
            break;
        }
        return url;
    }

    /**
     * Returns key as passed; isHttps has no effect on the result.
     */
    public static String changeProtocol(String key, Boolean isHttps) {
        return key;
    }

    static {
    	// Must run before the session names are chosen, because that choice reads the flags this
    	// call sets.
    	initInterfaceEnv();
        if (isDevelop || isTest) {
            COMMON_SESSION_ID_IN_COOKIE = "common_session_id1=";
            COMMON_SESSION_ID_IN_PARAMS = "common_session_id1";
        } else {
            COMMON_SESSION_ID_IN_COOKIE = "common_session_id=";
            COMMON_SESSION_ID_IN_PARAMS = "common_session_id";
        }
    }
    
    /**
     * Reads the "interfaceEnv" string from the application's manifest meta-data and sets the two
     * environment flags by substring, ignoring case.
     */
    public static void initInterfaceEnv(){
        ApplicationInfo appInfo;
        try {
            // Needs App.context to be set before EnvUtil or any class that reads its fields is
            // first used, since class loading runs this lookup.
            appInfo = App.context.getPackageManager().getApplicationInfo(App.context.getPackageName(), PackageManager.GET_META_DATA);
            String interfaceEnv = appInfo.metaData.getString("interfaceEnv");
            // "dev" is checked before "test", so a value such as "devtest" selects development and
            // leaves isTest false.
            if (interfaceEnv.toLowerCase().contains("dev")){
            	isDevelop = true;
            }else if (interfaceEnv.toLowerCase().contains("test")){
            	isTest = true;
            }else{
            	//正式环境
            	isDevelop = false;
            	// Clears both flags explicitly so a production value also resets any earlier
            	// setting.
            	isTest = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, both flags keep their previous values, which are
            // false on first load, meaning production.
            e.printStackTrace();
        }
    }
}
