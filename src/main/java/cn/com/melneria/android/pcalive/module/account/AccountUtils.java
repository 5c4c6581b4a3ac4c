/*
 * Handles sign-in against a passport service and through third-party social accounts, keeps the
 * signed-in account as one JSON string in app preferences, and sends password-change requests. A
 * username/password login goes through loginSuccessResult into getUserInfo, which copies profile
 * fields into the Account, saves it and then reports to LoginResult. A social login starts at
 * checkBind; it either builds the account directly or falls through to quickBind, and both routes
 * go through thirdGetUserInfo. When the returned nickname matches the default pattern,
 * thirdGetUserInfo pushes the social nickname and avatar and then fetches the profile again.
 * getLoginAccount, isLogin and loginOut all work on the single saved preference entry that
 * saveAccount writes.
 */
package cn.com.melneria.android.pcalive.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.pc.framwork.module.http.HttpManager;
import cn.com.pc.framwork.module.http.RequestCallBackHandler;
import cn.com.melneria.android.common.utils.LogUtil;
import cn.com.melneria.android.common.utils.NetworkUtils;
import cn.com.melneria.android.common.utils.PreferencesUtils;
import cn.com.melneria.android.common.utils.StringUtils;
import cn.com.melneria.android.pcalive.R;

import com.imofan.android.develop.sns.MFSnsUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no fields of its own beyond constants and URLs.
 * Results reach callers only through the nested callback interfaces, and these are invoked from
 * HttpManager's response callbacks.
 */
public class AccountUtils {

    /**
     * The preference file name and key are fixed. The whole account is stored as one JSON string
     * under this pair, so each save replaces the previous account entirely.
     */
    private static final String ACCOUNT_PRE = "account_pre";
    private static final String ACCOUNT_KEY = "account_key";

    /**
     * These endpoint URLs are read from Interface when the class initializes. The check-bind and
     * quick-bind URLs get a type query string appended on each call.
     */
    private static String login_url = Interface.ACCOUNT_LOGIN_URL;
    private static String get_user_info_url = Interface.ACCOUNT_GET_USER_INFO_URL;
    private static String check_bind_url = Interface.ACCOUNT_CHECK_BIND_URL;
    private static String quick_bind_url = Interface.ACCOUNT_BIND_URL;
    private static String upload_head_url = Interface.ACCOUNT_UPLOAD_HEAD_URL;
    private static String sync_nickname_url = Interface.SYNC_NICKNAME_URL;

    /**
     * These account type codes are stored in Account.type. They also select the appType query
     * value in checkBind and quickBind; PASSPORT is the code set for username/password logins.
     */
    public static final int PASSPORT = 1;
    public static final int SINA = 2;
    public static final int TENCENT = 3;
    public static final int WEIXIN = 4;

    /**
     * This value is sent as the auto_login form field in every login and bind request.
     */
    public static final String COOKIE_EXPIRED = "90";

    /**
     * Posts the credentials and passes the raw response text to loginSuccessResult. A transport
     * failure is reported as code 5 and never reaches the parser.
     */
    public static void login(final Context context, final String username, final String password, final LoginResult loginResult) {
        RequestCallBackHandler responseHandler = new RequestCallBackHandler() {
            @Override
            public void onFailure(int i, Exception e) {
                loginResult.onFailure(5, "网络错误,登录失败");
            }

            @Override
            public Object doInBackground(HttpManager.PCResponse pcResponse) {
                // No work is done off the main path, so onResponse receives a null object and
                // reads the raw text from pcResponse instead.
                return null;
            }

            @Override
            public void onResponse(Object o, HttpManager.PCResponse pcResponse) {
                loginSuccessResult(context, loginResult, pcResponse.getResponse(), username, password);
            }
        };

        Map<String, String> body = new HashMap<>();
        body.put("username", username);
        body.put("password", password);
        body.put("auto_login", COOKIE_EXPIRED);

        // No headers are sent here, unlike loginWithCaptcha, which forwards a cookie supplied by
        // the caller.
        HttpManager.getInstance().asyncRequest(login_url, 
                responseHandler, 
                HttpManager.RequestType.FORCE_NETWORK,
                HttpManager.RequestMode.POST, 
                "", 
                null, 
                body);
    }
    
    
    /**
     * Works the same as login but adds a captcha form field and sends the caller's cookie string
     * as the Cookie header. Responses are parsed by the same loginSuccessResult.
     */
    public static void loginWithCaptcha(final Context context, final String username, final String password, final String captcha, String cookie,
            final LoginResult loginResult) {
        // Only the username and captcha are logged; the password is left out of the log line.
        LogUtil.i("pconline", "username=" + username + "  captcha=" + captcha);
        RequestCallBackHandler responseHandler = new RequestCallBackHandler() {
            @Override
            public void onFailure(int i, Exception e) {
                loginResult.onFailure(5, "网络错误,登录失败");
            }

            @Override
            public Object doInBackground(HttpManager.PCResponse pcResponse) {
                return null;
            }

            @Override
            public void onResponse(Object o, HttpManager.PCResponse pcResponse) {
                loginSuccessResult(context, loginResult, pcResponse.getResponse(), username, password);

            }
        };

        Map<String, String> body = new HashMap<>();
        body.put("username", username);
        body.put("password", password);
        body.put("captcha", captcha);
        body.put("auto_login", COOKIE_EXPIRED);
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", cookie);

        HttpManager.getInstance().asyncRequest(login_url, 
                responseHandler, 
                HttpManager.RequestType.FORCE_NETWORK,
                HttpManager.RequestMode.POST, 
                "", 
                headers, 
                body);
    }

    /**
     * Turns the login response into either a follow-up profile request or a failure callback. For
     * example, {"status":3} gives onFailure(3, the wrong-password message).
     * {"status":7,"message":"x"} gives onFailure(7, "x"). Text that is not JSON gives onFailure(5,
     * ...).
     */
    private static void loginSuccessResult(final Context context, final LoginResult loginResult, String content, final String username,
            final String password) {
        int errorCode;
        String errorMessage;
        try {
            JSONObject jsonObj = new JSONObject(content);

            // optInt returns 0 when "status" is absent, so a response without that field takes the
            // success branch.
            int status = jsonObj.optInt("status");
            final String message = jsonObj.optString("message", "");
            errorCode = status;

            if (status == 0 || status == 99) {
                // The password is not copied into this account, and the display name and photo are
                // left for getUserInfo to fill in.
                final Account account = new Account();
                account.setSessionId(jsonObj.optString("session"));
                account.setUserId(jsonObj.optString("userId"));
                account.setUsername(username);
                account.setType(PASSPORT);
                account.setLoginTime(System.currentTimeMillis());
                // The raw status, which is either 0 or 99 here, is kept as targetUser and
                // persisted under the "targetuser" key.
                account.setTargetUser(status);
                // Success is reported later by getUserInfo through loginResult.onSuccess. The
                // return skips the onFailure call at the end of the method.
                getUserInfo(context, account, loginResult, null);
                return;
            } else if (status == 2) {
                errorMessage = "用户不存在,登录失败";
            } else if (status == 3) {
                errorMessage = "密码错误,登录失败";
            } else if (message != null && message.length() > 0) {
                errorMessage = message;
            } else {
                errorMessage = "获取错误数据,登录失败";
            }

        } catch (JSONException e) {
            // Code 5 is the value this class uses throughout for network failures and unparseable
            // responses.
            errorCode = 5;
            errorMessage = "获取错误数据,登录失败";
            e.printStackTrace();
        }

        loginResult.onFailure(errorCode, errorMessage);
    }

    /**
     * Signs out by blanking only the session id, so the stored profile stays but isLogin turns
     * false. The "login_refresh" broadcast is sent only when an account was stored, and the method
     * returns true in every case.
     */
    public static boolean loginOut(Context context) {
        Account account = AccountUtils.getLoginAccount(context);
        if (account != null) {
            account.setSessionId("");
            saveAccount(context, account);
            Intent intent = new Intent("login_refresh");
            context.sendBroadcast(intent);
        }
        return true;
    }

    /**
     * Rebuilds the account from the stored JSON. It returns null when context is null, when
     * nothing has been stored, or when the stored text fails to parse. Missing keys fall back to
     * the opt* defaults, such as "" for strings and 0 for numbers.
     */
    public static Account getLoginAccount(Context context) {
        if (context == null) {
            return null;
        }
        Account account = null;

        String account_message = PreferencesUtils.getPreference(context, ACCOUNT_PRE, ACCOUNT_KEY, "");
        try {
            if (!account_message.equals("")) {
                JSONObject accountJson = new JSONObject(account_message);
                account = new Account();

                account.setType(accountJson.optInt("type"));
                account.setUsername(accountJson.optString("username"));
                account.setPassword(accountJson.optString("password"));
                account.setSessionId(accountJson.optString("sessionId"));
                // When the stored displayName is empty, the username is used instead. For example,
                // {"username":"abc"} yields a display name of "abc".
                if (accountJson.optString("displayName").equals("")) {
                    account.setDisplayName(accountJson.optString("username"));
                } else {
                    account.setDisplayName(accountJson.optString("displayName"));
                }
                account.setUserId(accountJson.optString("userId"));
                account.setPhotoUrl(accountJson.optString("photoUrl"));
                account.setDescription(accountJson.optString("description"));
                account.setLoginTime(accountJson.optLong("loginTime"));
                account.setDefaults(accountJson.optInt("defaults"));
                account.setLevel(accountJson.optString("level"));
                account.setFans(accountJson.optInt("fans", 0));
                account.setFriends(accountJson.optInt("friends", 0));
                // The key is the lowercase "targetuser", which matches what saveAccount writes.
                account.setTargetUser(accountJson.optInt("targetuser", 0));
            }
        } catch (JSONException e) {
            account = null;
            e.printStackTrace();
        }
        return account;
    }

    /**
     * Being logged in requires a stored account with a non-empty session id. loginOut blanks
     * exactly that field.
     */
    public static boolean isLogin(Context context) {
        Account account = AccountUtils.getLoginAccount(context);
        if (account == null || account.getSessionId().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Serializes every field under the keys getLoginAccount reads back. loginTime is always
     * written as the current time, not as account.getLoginTime(). If a JSONException occurs, it is
     * only printed and the preference is left unchanged.
     */
    public static void saveAccount(Context context, Account account) {
        JSONObject accountJson = new JSONObject();
        try {
            accountJson.put("type", account.getType());
            accountJson.put("username", account.getUsername());
            accountJson.put("password", account.getPassword());
            accountJson.put("sessionId", account.getSessionId());
            accountJson.put("displayName", account.getDisplayName());
            accountJson.put("userId", account.getUserId());
            accountJson.put("photoUrl", account.getPhotoUrl());
            accountJson.put("description", account.getDescription());
            // Each save therefore resets the stored login time. For example, getUserInfo saving
            // after a successful profile fetch moves it to that moment.
            accountJson.put("loginTime", System.currentTimeMillis());
            accountJson.put("defaults", account.getDefaults());
            accountJson.put("level", account.getLevel());
            accountJson.put("fans", account.getFans());
            accountJson.put("friends", account.getFriends());
            accountJson.put("targetuser", account.getTargetUser());
            PreferencesUtils.setPreferences(context, ACCOUNT_PRE, ACCOUNT_KEY, accountJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    
    

    /*
     * 刷新用户Account
     */
    public static void refreshAccount(final Context context, final Account account, final LoginResult loginResult) {
        if (account == null) {
            if (loginResult != null) {
                loginResult.onFailure(5, "account为空!");
            }
        } else {
            Map<String, String> headers = new HashMap<>();
            // The session is passed as a cookie by prefixing it with EnvUtil's cookie name
            // constant. getUserInfo, syncUserImage and syncUserName build their headers the same
            // way.
            headers.put("Cookie", EnvUtil.COMMON_SESSION_ID_IN_COOKIE + account.getSessionId());
            HttpManager.getInstance().asyncRequest(get_user_info_url, 
                    new RequestCallBackHandler() {

                        @Override
                        public void onFailure(int i, Exception e) {
                            if (loginResult != null) {
                                loginResult.onFailure(5, "刷新失败!");
                            }
                        }

                        @Override
                        public Object doInBackground(HttpManager.PCResponse pcResponse) {
                            return null;
                        }

                        @Override
                        public void onResponse(Object o, HttpManager.PCResponse response) {
                            try {
                                JSONObject res = new JSONObject(response.getResponse());
                                // An existing session id is kept. The response's session value is
                                // used only when the account has none.
                                if (account.getSessionId() == null || account.getSessionId().equals("")) {
                                    account.setSessionId(res.optString(EnvUtil.COMMON_SESSION_ID_IN_PARAMS));
                                }
                                account.setPhotoUrl(res.optString("image"));
                                account.setDisplayName(res.optString("nickname"));
                                account.setLevel(res.optString("level"));
                                account.setFans(res.optInt("fans", 0));
                                account.setFriends(res.optInt("friends", 0));
                                // The account is saved before the callback runs, so any
                                // getLoginAccount call made inside onSuccess already sees the
                                // refreshed fields.
                                AccountUtils.saveAccount(context, account);
                                if (loginResult != null) {
                                    loginResult.onSuccess(account);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (loginResult != null) {
                                    loginResult.onFailure(5, "刷新失败!");
                                }
                            }
                        }
                    }, 
                    HttpManager.RequestType.FORCE_NETWORK, 
                    HttpManager.RequestMode.POST,
                    "", 
                    headers, 
                    null);
        }

    }

    /**
     * Asks the server whether the social account is already bound. Status 0 means it is bound, and
     * the user id, session and "cmu" nickname are used directly. Status 1 hands off to quickBind,
     * which sends a second request. Any other status, a parse error or a network error reports
     * code 5.
     */
    public static void checkBind(final Context context, final MFSnsUser user, final int type, final LoginResult loginResult) {
        // The resource value is the appType for PASSPORT and for any unknown type. For example,
        // type SINA produces check_bind_url + "?type=sina_online_android&resp_enc=utf-8".
        String appType = context.getString(R.string.app_auth_id);
        if (type == TENCENT) {
            appType = "qq_online_app";
        }else if (type == SINA) {
            appType = "sina_online_android";
        }else if (type == WEIXIN) {
            appType = "weixin_online_app";
        }
        String loginUrl = check_bind_url + "?type=" + appType + "&resp_enc=utf-8";
        RequestCallBackHandler responseHandler = new RequestCallBackHandler() {
            @Override
            public void onFailure(int i, Exception e) {
                loginResult.onFailure(5, "登陆失败！");
            }

            @Override
            public Object doInBackground(HttpManager.PCResponse pcResponse) {
                return null;
            }

            @Override
            public void onResponse(Object o, HttpManager.PCResponse pcResponse) {
                try {
                    String content = pcResponse.getResponse();
                    // The text is trimmed before parsing, so surrounding whitespace in the
                    // response does not cause a JSONException.
                    JSONObject rootObject = new JSONObject(content.trim());
                    if (rootObject.optInt("status") == 0) {
                        String passportId = rootObject.optString("user_id");
                        String sessionId = rootObject.optString("session");
                        // The "cmu" field becomes the display name, until getUserInfo overwrites
                        // it with the profile nickname.
                        String nickName = rootObject.optString("cmu");
                        final Account account = createAndSaveAccount(context, user, passportId, sessionId, nickName, type);
                        LogUtil.i("quickBind  content===  " + content);
                        thirdGetUserInfo(context, account, user, loginResult);
                    } else if (rootObject.optInt("status") == 1) {
                        // 快速给用户绑定并登陆
                        quickBind(context, user, type, loginResult);
                    } else {
                        loginResult.onFailure(5, "登陆失败！");
                    }
                } catch (JSONException e) {
                    loginResult.onFailure(5, "登陆失败！");
                    e.printStackTrace();
                }
            }
        };

        // The open id, access token and nickname come from the social SDK user, and quickBind
        // sends the same four fields.
        Map<String, String> body = new HashMap<>();
        body.put("open_account_id", user.getOpenId());
        body.put("auto_login", COOKIE_EXPIRED);
        body.put("accessToken", user.getAccessToken());
        body.put("screen_name", user.getNickname());

        HttpManager.getInstance().asyncRequest(loginUrl, 
                responseHandler, 
                HttpManager.RequestType.FORCE_NETWORK,
                HttpManager.RequestMode.POST, 
                "", 
                null, 
                body);
    }

    /**
     * Binds the social account to a new passport account and logs it in. It uses the same appType
     * mapping and body as checkBind but calls a different endpoint. On success it reads
     * "accountId" instead of "user_id"; any other status returns code 4 with the server's "desc"
     * text.
     */
    public static void quickBind(final Context context, final MFSnsUser user, final int type, final LoginResult loginResult) {
        String appType = context.getString(R.string.app_auth_id);
        if (type == TENCENT) {
            appType = "qq_online_app";
        }else if (type == SINA) {
            appType = "sina_online_android";
        }else if (type == WEIXIN) {
            appType = "weixin_online_app";
        }
        String bindUrl = quick_bind_url + "?type=" + appType + "&resp_enc=utf-8";

        RequestCallBackHandler responseHandler = new RequestCallBackHandler() {
            @Override
            public void onFailure(int i, Exception e) {
                loginResult.onFailure(5, "登陆失败！");
            }

            @Override
            public Object doInBackground(HttpManager.PCResponse pcResponse) {
                return null;
            }

            @Override
            public void onResponse(Object o, HttpManager.PCResponse pcResponse) {
                try {
                    String content = pcResponse.getResponse();

                    JSONObject jo = new JSONObject(content.trim());
                    int status = jo.optInt("status");
                    if (status == 0) {
                        String passportId = jo.optString("accountId");
                        String sessionId = jo.optString("session");
                        String nickName = jo.optString("cmu");
                        LogUtil.i("quickBind  content===  " + content);
                        final Account account = createAndSaveAccount(context, user, passportId, sessionId, nickName, type);
                        thirdGetUserInfo(context, account, user, loginResult);
                    } else {
                        // Code 4 is the only failure in this class that carries the server's own
                        // description.
                        loginResult.onFailure(4, jo.optString("desc"));
                    }
                } catch (JSONException e) {
                    loginResult.onFailure(5, "登陆失败！");
                    e.printStackTrace();
                }
            }
        };

        Map<String, String> body = new HashMap<>();
        body.put("open_account_id", user.getOpenId());
        body.put("auto_login", COOKIE_EXPIRED);
        body.put("accessToken", user.getAccessToken());
        body.put("screen_name", user.getNickname());

        HttpManager.getInstance().asyncRequest(bindUrl, 
                responseHandler, 
                HttpManager.RequestType.FORCE_NETWORK,
                HttpManager.RequestMode.POST, 
                "", 
                null, 
                body);
    }

    // 创建第三方登陆的Account Bean
    // type 1:PC通行证，2:新浪微博，3:腾讯微博，4:微信
    private static Account createAndSaveAccount(Context context, MFSnsUser user, String accountId, String sessionId, String cmu, int type) {
        // Builds the account but does not persist it; getUserInfo saves it later. The username is
        // not set, and the photo is taken from the second icon in the SDK user's icon array.
        Account account = new Account();
        account.setSessionId(sessionId);
        account.setUserId(accountId);
        account.setDisplayName(cmu);
        account.setDescription(user.getBrief());
        // Index 1 is used as the stored photo, while syncUserInfo uploads index 0 as the avatar.
        account.setPhotoUrl(user.getIcons()[1]);
        account.setPassword("");
        account.setType(type);
        account.setLoginTime(System.currentTimeMillis());
        return account;
    }

    public static String getUserName(Context context) {
        // The display name comes from getLoginAccount, which substitutes the username when the
        // stored display name is empty.
        Account account = getLoginAccount(context);
        return account.getDisplayName();
    }

    /**
     * Fetches the profile using the session cookie, copies the image, nickname, level, fans and
     * friends into the account, and saves it. Every failure is reported to loginResult as code 6
     * without a null check, so callers must pass a non-null loginResult.
     */
    private static void getUserInfo(final Context context, final Account account, final LoginResult loginResult,
            final UserInfoResult userInfoResult) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", EnvUtil.COMMON_SESSION_ID_IN_COOKIE + account.getSessionId());
        HttpManager.getInstance().asyncRequest(get_user_info_url, 
                new RequestCallBackHandler() {

                    @Override
                    public void onFailure(int code, Exception e) {
                        loginResult.onFailure(6, "获取用户信息失败");
                    }

                    @Override
                    public Object doInBackground(HttpManager.PCResponse pcResponse) {
                        return null;
                    }

                    @Override
                    public void onResponse(Object o, HttpManager.PCResponse response) {
                        LogUtil.i("pconline", "response.toString()== " + response.toString());
                        try {
                            JSONObject res = new JSONObject(response.getResponse());
                            // This session fallback matches the one in refreshAccount; an existing
                            // session id is never replaced.
                            if (account.getSessionId() == null || account.getSessionId().equals("")) {
                                account.setSessionId(res.optString(EnvUtil.COMMON_SESSION_ID_IN_PARAMS));
                            }
                            account.setPhotoUrl(res.optString("image"));
                            account.setDisplayName(res.optString("nickname"));
                            account.setLevel(res.optString("level"));
                            account.setFans(res.optInt("fans", 0));
                            account.setFriends(res.optInt("friends", 0));
                            AccountUtils.saveAccount(context, account);
                            // With no UserInfoResult, as in a password login, the saved account
                            // goes straight to onSuccess. thirdGetUserInfo passes a UserInfoResult
                            // so it can decide what to do next.
                            if (userInfoResult == null) {
                                loginResult.onSuccess(account);
                            } else {
                                userInfoResult.done();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loginResult.onFailure(6, "获取用户信息失败");
                        }
                    }
                }, 
                HttpManager.RequestType.FORCE_NETWORK, 
                HttpManager.RequestMode.POST,
                "", 
                headers, 
                null);
    }

    /**
     * Runs after the profile has been fetched and saved. A default-style nickname triggers
     * syncUserInfo, which reports through loginResult after its own follow-up fetch; otherwise the
     * account is reported as successful right away.
     */
    private static void thirdGetUserInfo(final Context context, final Account account, final MFSnsUser user, final LoginResult loginResult) {
        getUserInfo(context, account, loginResult, new UserInfoResult() {
            @Override
            public void done() {
                LogUtil.i("1 thirdGetUserInfo  beg====account.getDisplayName()==" + account.getDisplayName());
                    if (isDefaultNickname(account.getDisplayName())) {
                        LogUtil.i("2 thirdGetUserInfo  " + account.getDisplayName());
                        syncUserInfo(context, account, user, loginResult);
                    } else {
                        LogUtil.i("3 thirdGetUserInfo  " + account.getDisplayName() + "   end");
                        if (loginResult != null) {
                            loginResult.onSuccess(account);
                        }
                    }
            }
        });
    }

    /**
     * 同步昵称和用户头像
     * 
     * @param context
     * @param account
     * @param user
     * @param loginResult
     */
    private static void syncUserInfo(final Context context, final Account account, final MFSnsUser user, final LoginResult loginResult) {
        // The rename request is sent with a null handler, so its result is never awaited or
        // checked. Completion depends entirely on the avatar upload callbacks below. If the user
        // has no icons, this path does not invoke loginResult at all.
        syncUserName(context, account, loginResult, user.getNickname(), null);
        // 上传第三方头像
        if (user != null && user.getIcons().length > 0) {
            LogUtil.i(">>>>>>>>>>222  user.getIcons()[0]==" + user.getIcons()[0] + "   user.getIcons()[1]==" + user.getIcons()[1]);
            syncUserImage(context, account, loginResult, user.getIcons()[0], new RequestCallBackHandler() {
                @Override
                public void onFailure(int i, Exception e) {
                    LogUtil.i("syncNickname", e.toString());
                    // The profile is fetched again even when the upload fails. This keeps the
                    // login moving, and getUserInfo then calls loginResult.onSuccess because it
                    // receives no UserInfoResult.
                    getUserInfo(context, account, loginResult, null);
                }

                @Override
                public Object doInBackground(HttpManager.PCResponse pcResponse) {
                    return null;
                }

                @Override
                public void onResponse(Object o, HttpManager.PCResponse pcResponse) {
                    LogUtil.i("头像上传成功。。。。");
                    getUserInfo(context, account, loginResult, null);
                }
            });
        }
    }

    /**
     * 上传用户头像
     * 
     * @param context
     * @param account
     * @param loginResult
     * @param imgUrl
     * @param changeNameHandler
     */
    private static void syncUserImage(final Context context, final Account account, LoginResult loginResult, final String imgUrl,
            final RequestCallBackHandler changeNameHandler) {

        // The thread only issues the request, which HttpManager runs asynchronously anyway.
        // Exceptions thrown while building or issuing the request are logged and swallowed, and
        // changeNameHandler is never called in that case.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> headers = new HashMap<>();
                    String sessionId = account.getSessionId();
                    headers.put("Cookie", EnvUtil.COMMON_SESSION_ID_IN_COOKIE + sessionId);
                    Map<String, String> params = new HashMap<>();
                    params.put("srcURL", imgUrl);
                    // NETWORK_FIRST is used here instead of FORCE_NETWORK, and the URL is passed
                    // as the fifth argument where the other requests pass "".
                    HttpManager.getInstance().asyncRequest(upload_head_url, 
                            changeNameHandler, 
                            HttpManager.RequestType.NETWORK_FIRST,
                            HttpManager.RequestMode.POST, 
                            upload_head_url, 
                            headers, 
                            params);
                } catch (Exception e) {
                    LogUtil.i("上传图片失败!!");
                }
            }
        }).start();

    }

    /**
     * 修改昵称 接口
     * 
     * @param context
     * @param account
     * @param loginResult
     * @param nickname
     * @param changeNameHandler
     */
    public static void syncUserName(final Context context, final Account account, final LoginResult loginResult, String nickname,
            final RequestCallBackHandler changeNameHandler) {
        // Sends a nickname change for the account's session. When the session id is null or empty,
        // it returns before any request is made, and no handler is called.
        String changeNameURL = Interface.MY_EDIT_NAME + "?resp_enc=UTF-8&req_enc=UTF-8";
        Map<String, String> body = new HashMap<>();
        body.put("nickName", nickname);
        // The form marks the request as a save by sending act=save.
        body.put("act", "save");// 提交修改暗号
        Map<String, String> headers = new HashMap<>();
        String sessionId = account.getSessionId();
        if (sessionId == null || "".equals(sessionId)) {
            return;
        }
        headers.put("Cookie", EnvUtil.COMMON_SESSION_ID_IN_COOKIE + sessionId);
        HttpManager.getInstance().asyncRequest(changeNameURL, 
                changeNameHandler, 
                HttpManager.RequestType.FORCE_NETWORK,
                HttpManager.RequestMode.POST, 
                "", 
                headers, 
                body);
    }

    /**
     * 判断昵称是否为第三方登录生成的默认格式，是则需要同步昵称和头像
     * 
     * @param input
     * @return
     */
    private static boolean isDefaultNickname(String input) {
        // The whole input must match the pattern. "wx12345", "sn9" and "qz001" match. "wx",
        // "wxabc" and "WX12" do not, because at least one digit must follow a lowercase prefix.
        if (Pattern.matches("^(wx|sn|qz)\\d+", input)) {
            return true;
        }
        return false;
    }

    
    /**
     * Checks the session's expiry only when the network is up and a session is stored. It signs
     * the user out once ten days or less remain. Network failures are ignored.
     */
    public static void checkAccountExpire(final Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)|| !isLogin(context)) {
            return;
        }
        final Account account = getLoginAccount(context);
        // The session is appended with "&", so the CHECK_ACCOUNT_EXPIRE constant must already end
        // in a query string. The parameter name is the cookie-name prefix constant.
        String url = Interface.CHECK_ACCOUNT_EXPIRE+ "&" + EnvUtil.COMMON_SESSION_ID_IN_COOKIE + account.getSessionId();
        HttpManager.getInstance().asyncRequest(url, new RequestCallBackHandler() {
            @Override
            public void onFailure(int code, Exception e) {
              
            }
            @Override
            public Object doInBackground(HttpManager.PCResponse arg0) {
                
                return null;
            }
            @Override
            public void onResponse(Object arg0, HttpManager.PCResponse pcResponse) {
               String content = pcResponse.getResponse();
               
               if (!StringUtils.isEmpty(content)) {
            	   try {
            		   JSONObject jsonObject = new JSONObject(content);
            		   long currTime = System.currentTimeMillis();
            		   // When "expiryAt" is missing, the current time is used, so the remaining
            		   // time is 0 and the user is signed out.
            		   long expireTime = jsonObject.optLong("expiryAt",currTime);
            		   LogUtil.i("AccountUtil   用户账户已过期,过期时间:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(expireTime)));
            		   // The threshold is 10*24*3600*1000 = 864,000,000 ms, which is ten days. An
            		   // expiry 5 days away (432,000,000 ms) triggers loginOut, while one 20 days
            		   // away does not.
            		   if ((expireTime - currTime) <= 10 * 24 * 3600 *1000l) {
            			   loginOut(context);
            		   }
               } catch (Exception e) {
               		e.printStackTrace();
               }
            }
        }}, HttpManager.RequestType.FORCE_NETWORK, "");
    }
    
    /**
     * Posts a password change with the caller's cookie and the server's status passed through as
     * the code. onSuccess receives any parsed status, including error statuses, so the caller must
     * inspect the code. Parse errors give code 5.
     */
    public static void forceModify(final Activity context, String account_name, String password, String newPassword, String captcha, String windowname, final ModifyResult modifyResult, String cookie){
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Cookie", cookie);
        Map<String, String> params = new HashMap<>();
        params.put("account_name", account_name);
        params.put("password", password);
        params.put("newPassword", newPassword);
        params.put("captcha", captcha);
        params.put("windowname", windowname);
        HttpManager.getInstance().asyncRequest(Interface.FORCE_MODIFY+"?resp_enc=utf-8&req_enc=utf-8", 
        		new RequestCallBackHandler() {
            @Override
            public void onResponse(Object arg0, HttpManager.PCResponse pcResponse) {
            	 String content = pcResponse.getResponse();
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    int errorCode = jsonObj.optInt("status");
                    final String errorMessage = jsonObj.optString("desc");
                    // If modifyResult is null, the resulting exception is caught, and the null
                    // check in the catch then makes the call a no-op.
                    modifyResult.onSuccess(errorCode, errorMessage);
                } catch (Exception e) {
                    if (modifyResult != null) {
                        modifyResult.onFailure(5, "获取错误数据,修改失败");
                    }
                }
            }
            @Override
            public Object doInBackground(HttpManager.PCResponse arg0) {
                return null;
            }
            @Override
            public void onFailure(int arg0, Exception arg1) {
                if (modifyResult != null) {
                    modifyResult.onFailure(5, "网络错误,登录失败");
                }
            }
        }, HttpManager.RequestType.NETWORK_FIRST, HttpManager.RequestMode.POST, Interface.FORCE_MODIFY, headMap, params);
    }
    
    
    
    
    /**
     * Sends the same request as forceModify, with the same FORCE_MODIFY endpoint, fields, cache
     * mode and result handling. It differs only in reading the response text inline.
     */
    public static void basicModify(final Activity context, String account_name, String password, String newPassword, String captcha, String windowname,final ModifyResult modifyResult, String cookie){
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Cookie", cookie);
        Map<String, String> params = new HashMap<>();
        params.put("account_name", account_name);
        params.put("password", password);
        params.put("newPassword", newPassword);
        params.put("captcha", captcha);
        params.put("windowname", windowname);
        HttpManager.getInstance().asyncRequest(Interface.FORCE_MODIFY+"?resp_enc=utf-8&req_enc=utf-8", 
        		new RequestCallBackHandler() {
            @Override
            public void onResponse(Object arg0, HttpManager.PCResponse pcResponse) {
                try {
                    JSONObject jsonObj = new JSONObject(pcResponse.getResponse());
                    int errorCode = jsonObj.optInt("status");
                    final String errorMessage = jsonObj.optString("desc");
                    modifyResult.onSuccess(errorCode, errorMessage);
                } catch (Exception e) {
                    if (modifyResult != null) {
                        modifyResult.onFailure(5, "获取错误数据,修改失败");
                    }
                }
            }
            @Override
            public Object doInBackground(HttpManager.PCResponse arg0) {
                return null;
            }
            @Override
            public void onFailure(int arg0, Exception arg1) {
                if (modifyResult != null) {
                    modifyResult.onFailure(5, "网络错误,登录失败");
                }
            }
        }, HttpManager.RequestType.NETWORK_FIRST, HttpManager.RequestMode.POST, Interface.FORCE_MODIFY, headMap, params);
    }
    
    /**
     * onSuccess means the response was parsed, not that the change succeeded; the code is the
     * server's status. onFailure is used only with code 5.
     */
    public interface ModifyResult {
        public void onSuccess(int code, String message);
        public void onFailure(int code, String message);
    }
    /**
     * Failure codes come either from the server status in loginSuccessResult or from this class: 4
     * for a quick-bind rejection, 5 for a network or parse error, and 6 for a profile fetch
     * failure.
     */
    public interface LoginResult{
        public void onSuccess(Account account);
        public void onFailure(int code, String message);
    }
    
    /**
     * When this callback is given to getUserInfo, it replaces loginResult.onSuccess and runs after
     * the account has been saved.
     */
    public interface UserInfoResult {
        public void done();
    }

}
