/*
 * Checks that WXService returns one IWXAPI for the app, the same object whether it is given the
 * application or a ContextWrapper around it, and that it returns the same non-null SSO login
 * object on every call.
 */
package cn.com.melneria.android.pcalive.wxapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.ContextWrapper;

import cn.com.melneria.android.pcalive.AppTestBase;

import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WXServiceTest extends AppTestBase {

    @Test
    public void oneWeChatApiAndOneSsoLoginForTheApp() {
        IWXAPI api = WXService.getWXAPI(RuntimeEnvironment.getApplication());
        assertNotNull(api);
        assertSame(api, WXService.getWXAPI(new ContextWrapper(RuntimeEnvironment.getApplication())));
        assertNotNull(WXService.getSsoAuth());
        assertSame(WXService.getSsoAuth(), WXService.getSsoAuth());
    }
}
