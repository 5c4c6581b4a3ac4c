/*
 * Exercises the account helpers against the shared request-recording server: third-party binding,
 * name and avatar syncing, profile refresh, password changes, logout, how login statuses map to
 * callbacks, and session expiry. The helpers answer through listeners, so outcome and modify pass
 * a listener that stores the result in an AtomicReference and block in waitFor until it is set,
 * which turns each callback into a return value. count checks what reached the server by matching
 * substrings of the recorded request text. One test points the pcalive.http.base system property
 * at its own loopback HttpServer and restores the old value in a finally block.
 */
package cn.com.melneria.android.pcalive.module.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import cn.com.melneria.android.pcalive.AppTestBase;

import com.imofan.android.develop.sns.MFSnsUser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AccountUtilsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs a login-style call and returns {account} or {code, message}. */
    private static Object[] outcome(Consumer<AccountUtils.LoginResult> call) throws Exception {
        // An AtomicReference is used because the listener may run on another thread; a one-element
        // array means onSuccess and a two-element array means onFailure, so callers either cast
        // index 0 to Account or compare the whole array.
        AtomicReference<Object[]> r = new AtomicReference<>();
        call.accept(new AccountUtils.LoginResult() {
            @Override
            public void onSuccess(Account account) {
                r.set(new Object[]{account});
            }

            @Override
            public void onFailure(int code, String message) {
                r.set(new Object[]{code, message});
            }
        });
        // Blocks until either callback has stored a value.
        waitFor(() -> r.get() != null);
        return r.get();
    }

    private static String modify(Consumer<AccountUtils.ModifyResult> call) throws Exception {
        AtomicReference<String> r = new AtomicReference<>();
        call.accept(new AccountUtils.ModifyResult() {
            @Override
            public void onSuccess(int code, String message) {
                // Success is flattened to "code message", so code 0 with message 修改成功 gives "0
                // 修改成功"; failure keeps only the code, and a failed assertion then shows which code
                // came back.
                r.set(code + " " + message);
            }

            @Override
            public void onFailure(int code, String message) {
                r.set("failure " + code);
            }
        });
        waitFor(() -> r.get() != null);
        return r.get();
    }

    /** Requests the server received that contain every part. */
    private static long count(String... parts) {
        // A request is counted only if it contains every part, so count("a", "b") over the
        // requests "a b" and "a" returns 1. The list can already hold matching requests, so some
        // tests take a baseline count first and wait for it to grow.
        return server.getRequests().stream().filter(r -> Arrays.stream(parts).allMatch(r::contains)).count();
    }

    private MFSnsUser user(String openId, String nickname) {
        // The open id goes into the icon's query string, which lets an avatar upload be matched to
        // its user by open id alone.
        String icon = server.getBaseUrl() + "/placeholder.png?" + openId;
        return new MFSnsUser(openId, "token", nickname, "", new String[]{icon, icon});
    }

    @Test
    public void thirdPartyLoginBindsThenSyncsNameAndAvatar() throws Exception {
        MFSnsUser user = user("t1-wx-open", "微信小明");
        // An open id that is not yet bound goes through login_xauth and then registerOpen4App, and
        // each is sent exactly once.
        Account account = (Account) outcome(l -> AccountUtils.checkBind(app, user, AccountUtils.WEIXIN, l))[0];
        assertEquals(1, count("POST /passport3/api/login_xauth.jsp?type=weixin_online_app", "open_account_id=t1-wx-open"));
        assertEquals(1, count("POST /passport3/api/registerOpen4App.jsp?type=weixin_online_app", "open_account_id=t1-wx-open"));
        // Name sync runs after the callback has fired, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> count("/intf/syncNickName.jsp", "nickName=微信小明") == 1);
        assertEquals(1, count("/upload_head_url.jsp", "srcURL=" + user.getIcons()[0]));
        Account saved = AccountUtils.getLoginAccount(app);
        assertEquals(account.getSessionId(), saved.getSessionId());
        assertEquals(AccountUtils.WEIXIN, saved.getType());
        assertTrue(saved.getPhotoUrl().contains("src="));
    }

    @Test
    public void upkeepRenamesRefreshesChangesPasswordAndLogsOut() throws Exception {
        Account account = login("tom", "tom2017");
        String name = account.getDisplayName();
        // The baseline makes the wait below see the new rename request even if earlier runs sent
        // the same name.
        long renamed = count("nickName=改名汤姆");
        AccountUtils.syncUserName(app, account, null, "改名汤姆", null);
        waitFor(() -> count("nickName=改名汤姆") > renamed);
        // refreshAccount reads the new name back from the server, and getUserName returns it from
        // the saved account.
        assertEquals("改名汤姆", ((Account) outcome(l -> AccountUtils.refreshAccount(app, account, l))[0]).getDisplayName());
        assertEquals("改名汤姆", AccountUtils.getUserName(app));
        long restored = count("nickName=" + name);
        // Restoring the original name leaves tom as the other tests expect to find him.
        AccountUtils.syncUserName(app, account, null, name, null);
        waitFor(() -> count("nickName=" + name) > restored);

        // forceModify and basicModify take an Activity, so a real LoginActivity is built for them.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password goes from tom2017 to tom2018, a login with tom2018 proves the change, and
        // basicModify then changes it back.
        assertEquals("0 修改成功", modify(m -> AccountUtils.forceModify(activity, "tom", "tom2017", "tom2018", "", "", m, "")));
        login("tom", "tom2018");
        assertEquals("0 修改成功", modify(m -> AccountUtils.basicModify(activity, "tom", "tom2018", "tom2017", "", "", m, "")));

        // After logout, isLogin is false, but the stored account still carries the username, and a
        // login_refresh broadcast has been sent.
        AccountUtils.loginOut(app);
        assertFalse(AccountUtils.isLogin(app));
        assertEquals("tom", AccountUtils.getLoginAccount(app).getUsername());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "login_refresh".equals(i.getAction())));
    }

    @Test
    public void loginStatuses() throws Exception {
        // Statuses 2 and 3 map to their own fixed failure messages.
        assertArrayEquals(new Object[]{2, "用户不存在,登录失败"}, outcome(l -> AccountUtils.login(app, "nobody", "x", l)));
        assertArrayEquals(new Object[]{3, "密码错误,登录失败"},
                outcome(l -> AccountUtils.loginWithCaptcha(app, "anchor", "bad", "t1cap", "captcha_key=1", l)));
        // The captcha text travels in the login_new.jsp POST.
        assertEquals(1, count("POST /passport3/rest/login_new.jsp", "captcha=t1cap"));

        // Answers the stand-in server doesn't give come from a tiny server of the test's own.
        AtomicReference<String> answer = new AtomicReference<>();
        // Port 0 lets the OS choose a free port, which is read back from getAddress when building
        // the base URL.
        HttpServer tiny = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tiny.createContext("/", ex -> {
            // Paths ending in getUserInfo always get the fixed nickname JSON; every other request
            // gets whatever answer holds, so each step sets answer before it calls login.
            byte[] b = (ex.getRequestURI().getPath().endsWith("getUserInfo") ? "{\"nickname\":\"九九\"}" : answer.get())
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        tiny.start();
        String base = System.getProperty("pcalive.http.base");
        System.setProperty("pcalive.http.base", "http://127.0.0.1:" + tiny.getAddress().getPort());
        try {
            // Status 99 with a session still yields an Account: the userId becomes the target
            // user, and the display name comes from getUserInfo.
            answer.set("{\"status\":99,\"session\":\"s99\",\"userId\":\"99\"}");
            Account account = (Account) outcome(l -> AccountUtils.login(app, "u99", "p", l))[0];
            assertEquals(99, account.getTargetUser());
            assertEquals("九九", AccountUtils.getLoginAccount(app).getDisplayName());
            assertEquals(99, AccountUtils.getLoginAccount(app).getTargetUser());
            // An unknown status with a message passes that message through, and without one it
            // falls back to the generic text. Non-JSON gives code 5 with that same text, and an
            // unreachable server gives code 5 with the network text.
            answer.set("{\"status\":7,\"message\":\"账号已冻结\"}");
            assertArrayEquals(new Object[]{7, "账号已冻结"}, outcome(l -> AccountUtils.login(app, "u", "p", l)));
            answer.set("{\"status\":7}");
            assertArrayEquals(new Object[]{7, "获取错误数据,登录失败"}, outcome(l -> AccountUtils.login(app, "u", "p", l)));
            answer.set("<html>");
            assertArrayEquals(new Object[]{5, "获取错误数据,登录失败"}, outcome(l -> AccountUtils.login(app, "u", "p", l)));
            // Stopping the server before the last login makes the connection fail; the stop in
            // finally covers an assertion that fails earlier.
            tiny.stop(0);
            assertArrayEquals(new Object[]{5, "网络错误,登录失败"}, outcome(l -> AccountUtils.login(app, "u", "p", l)));
        } finally {
            tiny.stop(0);
            System.setProperty("pcalive.http.base", base);
        }
    }

    @Test
    public void defaultThirdPartyNamesAreSyncedChosenOnesNot() throws Exception {
        MFSnsUser sina = user("t1-sn-open", "微博用户");
        MFSnsUser qq = user("t1-qz-open", "企鹅用户");
        // The first binds for both accounts carry default names, and each name is synced once.
        outcome(l -> AccountUtils.checkBind(app, sina, AccountUtils.SINA, l));
        outcome(l -> AccountUtils.checkBind(app, qq, AccountUtils.TENCENT, l));
        waitFor(() -> count("nickName=微博用户") == 1 && count("nickName=企鹅用户") == 1);

        // Bound again, the account now has a chosen name: neither name nor avatar is synced.
        Account again = (Account) outcome(l -> AccountUtils.checkBind(app, sina, AccountUtils.SINA, l))[0];
        assertEquals("微博用户", again.getDisplayName());
        assertEquals(1, count("/intf/syncNickName.jsp", "nickName=微博用户"));
        assertEquals(1, count("/upload_head_url.jsp", "t1-sn-open"));
    }

    @Test
    public void checkAccountExpireLogsOutWithinTenDays() throws Exception {
        String session = login("lily", "lily2017").getSessionId();
        // 10 × 24 × 3600 × 1000 = 864,000,000 ms.
        long tenDays = 10L * 24 * 3600 * 1000;
        // An expiry one hour past ten days keeps the login and only logs a message under the
        // pcalive tag that contains the expiry text.
        server.setExpiry(session, System.currentTimeMillis() + tenDays + 3600 * 1000);
        AccountUtils.checkAccountExpire(app);
        waitFor(() -> ShadowLog.getLogsForTag("pcalive").stream().anyMatch(l -> l.msg.contains("过期时间")));
        assertTrue(AccountUtils.isLogin(app));

        // An expiry one hour short of ten days logs the user out, and this happens in the
        // background, hence the wait.
        server.setExpiry(session, System.currentTimeMillis() + tenDays - 3600 * 1000);
        AccountUtils.checkAccountExpire(app);
        waitFor(() -> !AccountUtils.isLogin(app));
    }
}
