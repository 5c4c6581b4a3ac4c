/*
 * Shortens HttpManager's asyncRequest for callers with no use for the two arguments between mode
 * and body, which it fills with an empty string and null.
 */
package cn.com.melneria.android.common.utils;

import cn.com.pc.framwork.module.http.HttpManager;

import java.util.Map;

public class HttpManagerUtil {

    public static void asyncRequest(String url, HttpManager.RequestCallBack callback, HttpManager.RequestType type,
                                    HttpManager.RequestMode mode, Map<String, String> body) {
        HttpManager.getInstance().asyncRequest(url, callback, type, mode, "", null, body);
    }
}
