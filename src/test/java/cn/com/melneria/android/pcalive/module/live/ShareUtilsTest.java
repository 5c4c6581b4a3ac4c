/*
 * Calls ShareUtils.initShareView on a bare Robolectric activity and checks what reached the share
 * SDK: WeChat as the target, the live title and URL as the content, and a toast asking the user to
 * install WeChat, which the test runtime lacks.
 */
package cn.com.melneria.android.pcalive.module.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.com.melneria.android.pcalive.AppTestBase;

import com.imofan.android.develop.sns.MFSnsShare;
import com.imofan.android.develop.sns.MFSnsShareContent;
import com.imofan.android.develop.sns.MFSnsShareService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareUtilsTest extends AppTestBase {

    @Test
    public void wechatShareHandsContentAndAsksToInstallWechat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.initShareView(activity, 2);
        MFSnsShare share = MFSnsShareService.getMfSnsShare();
        // The share stub records the target and content before it looks for the WeChat package, so
        // both can be read even though the share stops there.
        assertEquals(MFSnsShare.SHARE_WECHAT, share.getLastTarget());
        MFSnsShareContent content = share.getLastContent();
        assertEquals("《直播》", content.getTitle());
        assertEquals("http://envtool.com/", content.getUrl());
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
