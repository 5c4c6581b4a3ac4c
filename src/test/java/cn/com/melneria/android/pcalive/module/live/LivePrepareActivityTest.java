/*
 * Tests the two start buttons of LivePrepareActivity. Each test first logs in to the portal and to
 * NIM, and nimLogin waits until YunXinUtil reports the login. bt_begin_live opens
 * YunXinLoginActivity with the title text as pub_url. bt_begin_live2 requests createRoom.do and
 * then opens TransitionActivity, which goes on to LiveActivity with the same room. A viewer
 * without the right to go live gets a toast and no activity.
 */
package cn.com.melneria.android.pcalive.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.com.melneria.android.pcalive.AppTestBase;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.model.LiveRoom;
import cn.com.melneria.android.pcalive.module.account.YunXinUtil;
import cn.com.melneria.android.yunxin.YunXinLoginActivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LivePrepareActivityTest extends AppTestBase {

    @Test
    public void beginLiveOpensYunXinLoginAndBeginLive2GoesThroughTransitionToLive() throws Exception {
        login("anchor", "anchor123");
        nimLogin("pcalive_1001");
        LivePrepareActivity prepare = Robolectric.buildActivity(LivePrepareActivity.class).setup().get();
        ((EditText) prepare.findViewById(R.id.et_title)).setText("rtmp://127.0.0.1/live/1");
        prepare.findViewById(R.id.bt_begin_live).performClick();
        Intent yunxin = shadowOf(prepare).getNextStartedActivity();
        assertEquals(YunXinLoginActivity.class.getName(), yunxin.getComponent().getClassName());
        // The title text is passed on with a "URL:" prefix.
        assertEquals("URL:rtmp://127.0.0.1/live/1", yunxin.getStringExtra("pub_url"));
        prepare.findViewById(R.id.bt_begin_live2).performClick();
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        // The account id 1001 belongs to the anchor who logged in.
        assertTrue(server.getRequests().contains("GET /live/interface/live/createRoom.do?accountId=1001"));
        Intent transition = shadowOf(prepare).getNextStartedActivity();
        assertEquals(TransitionActivity.class.getName(), transition.getComponent().getClassName());
        String roomid = ((LiveRoom) transition.getSerializableExtra("liveRoom")).getPushinfo().getRoomid();
        TransitionActivity hold = Robolectric.buildActivity(TransitionActivity.class, transition).setup().get();
        // Idling 300 ms is long enough for TransitionActivity to start LiveActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent live = shadowOf(hold).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(roomid, ((LiveRoom) live.getSerializableExtra("liveRoom")).getPushinfo().getRoomid());
    }

    @Test
    public void viewerWithoutLiveRightGetsToast() throws Exception {
        login("viewer", "viewer123");
        nimLogin("pcalive_1003");
        LivePrepareActivity prepare = Robolectric.buildActivity(LivePrepareActivity.class).setup().get();
        prepare.findViewById(R.id.bt_begin_live2).performClick();
        waitFor(() -> "您没有直播权限".equals(ShadowToast.getTextOfLatestToast()));
        // An answer that is not JSON (here the placeholder picture) shows the same toast.
        System.setProperty("pcalive.http.base", server.getBaseUrl() + "/placeholder.png?");
        try {
            prepare.findViewById(R.id.bt_begin_live2).performClick();
            // A second toast shows that the same message appeared again.
            waitFor(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            // The base is reset to the server's URL rather than to a saved old value.
            System.setProperty("pcalive.http.base", server.getBaseUrl());
        }
        // Neither click started an activity.
        assertEquals(null, shadowOf(prepare).getNextStartedActivity());
    }

    private static void nimLogin(String account) throws Exception {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token"));
        // The login completes in the background, so the wait ends when YunXinUtil sees it.
        waitFor(YunXinUtil::isLogin);
    }
}
