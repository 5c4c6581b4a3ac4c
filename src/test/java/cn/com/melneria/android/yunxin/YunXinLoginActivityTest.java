/*
 * Saves a YunXin account and token, then starts YunXinLoginActivity with a pub_url extra. It
 * expects the activity to log NimStandIn in as that account and then finish itself.
 */
package cn.com.melneria.android.yunxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.melneria.android.pcalive.AppTestBase;
import cn.com.melneria.android.pcalive.module.account.YunXinUtil;

import com.netease.nimlib.sdk.NimStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class YunXinLoginActivityTest extends AppTestBase {

    @Test
    public void logsInToNimWithSavedAccountAndCloses() throws Exception {
        YunXinUtil.saveYXAccount("pcalive_1002", "token1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YunXinLoginActivity.class)
                .putExtra("pub_url", "URL:rtmp://127.0.0.1/live/1");
        YunXinLoginActivity activity = Robolectric.buildActivity(YunXinLoginActivity.class, intent).setup().get();
        // Login completes asynchronously, so the test polls YunXinUtil.isLogin before checking the
        // account.
        waitFor(YunXinUtil::isLogin);
        assertEquals("pcalive_1002", NimStandIn.account);
        assertTrue(activity.isFinishing());
    }
}
