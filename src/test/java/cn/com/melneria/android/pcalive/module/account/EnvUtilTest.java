/*
 * Checks how EnvUtil picks production, test or develop addresses from its static flags and from
 * the manifest meta-data. The flags are static and the tests change them, so @Before saves them
 * and @After restores them to keep later tests on production addresses. getTargetUrl rewrites a
 * production base to the chosen environment's base and keeps the rest of the URL.
 */
package cn.com.melneria.android.pcalive.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.com.melneria.android.pcalive.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EnvUtilTest extends AppTestBase {

    /**
     * The production login URL serves as the input that getTargetUrl rewrites.
     */
    private static final String LOGIN = EnvUtil.PASSPORT3_HTTPS + "/rest/login_new.jsp";
    private boolean develop;
    private boolean test;

    @Before
    public void saveFlags() {
        develop = EnvUtil.isDevelop;
        test = EnvUtil.isTest;
    }

    @After
    public void restoreFlags() {
        EnvUtil.isDevelop = develop;
        EnvUtil.isTest = test;
    }

    @Test
    public void manifestEnvironmentChoosesAddresses() {
        // The manifest names production: Interface keeps the production addresses and cookie name.
        assertFalse(EnvUtil.isDevelop || EnvUtil.isTest);
        assertEquals("https://passport3.portal.example/passport3/rest/login_new.jsp", Interface.ACCOUNT_LOGIN_URL);
        assertEquals("http://mrobot.portal.example/v3/itbbs/getUserInfo", Interface.ACCOUNT_GET_USER_INFO_URL);
        assertEquals("common_session_id=", EnvUtil.COMMON_SESSION_ID_IN_COOKIE);

        Application app = RuntimeEnvironment.getApplication();
        // Puts interfaceEnv=test into the package meta-data; initInterfaceEnv then reads it again
        // and sets isTest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("interfaceEnv", "test");
        EnvUtil.initInterfaceEnv();
        assertTrue(EnvUtil.isTest);
        // Only the base changes: the production base is swapped for the test base and
        // /rest/login_new.jsp is kept.
        assertEquals(EnvUtil.PASSPORT3_HTTPS_TEST + "/rest/login_new.jsp", EnvUtil.getTargetUrl(LOGIN));
        // 15 is the bind-phone page's constant, which only a direct replaceUrl call rewrites.
        assertEquals(EnvUtil.BIND_PHONE_TEST, EnvUtil.replaceUrl(15, EnvUtil.BIND_PHONE));
    }

    @Test
    public void developBeforeTestUnknownAndEmptyKeysKept() {
        // With both flags set, the develop base wins over the test base.
        EnvUtil.isDevelop = true;
        EnvUtil.isTest = true;
        assertEquals(EnvUtil.PASSPORT3_HTTPS_DEV + "/rest/login_new.jsp", EnvUtil.getTargetUrl(LOGIN));
        // A URL with no known base, an empty string and null all come back unchanged.
        assertEquals("http://count.stats.example/count", EnvUtil.getTargetUrl("http://count.stats.example/count"));
        assertEquals("", EnvUtil.getTargetUrl(""));
        assertNull(EnvUtil.getTargetUrl(null));
    }
}
