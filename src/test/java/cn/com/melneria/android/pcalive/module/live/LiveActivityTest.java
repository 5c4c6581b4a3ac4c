/*
 * Tests LiveActivity on the room that LiveTestBase prepares: push setup, creator name, online
 * count, member list paging, the controls in the more popup and member card requests. Room
 * membership is changed through NimStandIn, and the main looper is idled for five seconds after
 * each change so that delayed updates run before waitFor checks the count label. online reads that
 * label and shown reads the size of the online list's adapter.
 */
package cn.com.melneria.android.pcalive.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.melneria.android.pcalive.R;

import com.imofan.android.develop.sns.MFSnsShare;
import com.imofan.android.develop.sns.MFSnsShareContent;
import com.imofan.android.develop.sns.MFSnsShareService;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;

import java.time.Duration;

import org.junit.Test;

public class LiveActivityTest extends LiveTestBase {

    private static String online(LiveActivity a) {
        return ((TextView) a.findViewById(R.id.tv_online)).getText().toString();
    }

    private static int shown(LiveActivity a) {
        return ((RecyclerView) a.findViewById(R.id.recycleView_online)).getAdapter().getItemCount();
    }

    @Test
    public void liveScreenPushesShowsCreatorCountsMembersAndClosesPanelsFirst() throws Exception {
        LiveActivity a = start().get();
        MediaStreamingManager camera = MediaStreamingManager.getLastCreated();
        // The streaming manager publishes to the pushrtmp URL of the room.
        assertEquals(room.getPushinfo().getPushrtmp(), camera.getPublishUrl());
        assertTrue(camera.isStreaming());
        assertEquals("主播小王", ((TextView) a.findViewById(R.id.tv_creator)).getText().toString());
        waitFor(() -> requested("/live/interface/live/liveInfo.do", "accountId=1001", "liveid=" + rid));
        // With only the anchor in the room, the count starts at 1; when a guest enters, it goes to
        // 2, so guests are counted.
        waitFor(() -> "1人在线".equals(online(a)));

        NimStandIn.enterRoomAs(rid, "pcalive_1003", "观众小李", null, MemberQueryType.GUEST);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> "2人在线".equals(online(a)));

        // The first exit click only hides the open message panel; the second one finishes the
        // activity.
        a.findViewById(R.id.iv_message_center).performClick();
        a.findViewById(R.id.iv_exit).performClick();
        assertEquals(View.GONE, panel(a, MsgCenterView.class).getVisibility());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_exit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void moreOpensControlsThatShareMuteMirrorAndBeautify() throws Exception {
        LiveActivity a = start().get();
        MediaStreamingManager camera = MediaStreamingManager.getLastCreated();
        // iv_more is clicked before each control, so each click goes to the newest popup's
        // content.
        for (int id : new int[]{R.id.ll_mute, R.id.ll_mirror, R.id.ll_fairface}) {
            a.findViewById(R.id.iv_more).performClick();
            popupView().findViewById(id).performClick();
        }
        assertTrue(camera.isMuted());
        assertTrue(camera.isPreviewMirror() && camera.isEncodingMirror());
        assertEquals(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY, camera.getVideoFilterType());

        // The last share content is kept so that assertNotSame proves the share built new content
        // for the Sina target.
        MFSnsShareContent before = MFSnsShareService.getMfSnsShare().getLastContent();
        a.findViewById(R.id.iv_more).performClick();
        popupView().findViewById(R.id.ll_share).performClick();
        assertNotSame(before, MFSnsShareService.getMfSnsShare().getLastContent());
        assertEquals(MFSnsShare.SHARE_SINA, MFSnsShareService.getMfSnsShare().getLastTarget());
    }

    @Test
    public void fullPageOfTwentySkipsGuestsElseGuestsAreAddedAndCounted() throws Exception {
        // 19 normal members plus the anchor make a full page of 20, and the guest who enters last
        // is left out of the list.
        for (int i = 1; i <= 19; i++) {
            NimStandIn.enterRoomAs(rid, "pcalive_" + (2000 + i), "n" + i, null, MemberQueryType.ONLINE_NORMAL);
        }
        NimStandIn.enterRoomAs(rid, "guest", "游客", null, MemberQueryType.GUEST);
        LiveActivity a = start().get();
        waitFor(() -> shown(a) == 20);
        assertEquals("20人在线", online(a));

        // With one normal member gone the page is no longer full, so the guest takes the free
        // place, and both the label and the list stay at 20.
        NimStandIn.exitRoomAs(rid, "pcalive_2001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> "20人在线".equals(online(a)));
        assertEquals(20, shown(a));
    }

    @Test
    public void onlineMemberCardAsksForThePassportIdAfterTheUnderscore() throws Exception {
        NimStandIn.enterRoomAs(rid, "pcalive_1002", "莉莉", null, MemberQueryType.ONLINE_NORMAL);
        NimStandIn.enterRoomAs(rid, "guest", "游客", null, MemberQueryType.GUEST);
        LiveActivity a = start().get();
        RecyclerView list = a.findViewById(R.id.recycleView_online);
        // Three rows: the anchor, lily and the guest.
        waitFor(() -> list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_header).performClick();
        }
        waitFor(() -> requests("/live/interface/live/userInfo.do").size() == 3);
        // The clientId is the part of the account id after the underscore, so pcalive_1002 gives
        // 1002; the guest's id has no underscore and gives 00000000.
        assertTrue(requested("/live/interface/live/userInfo.do", "accountId=1001", "clientId=1002"));
        assertTrue(requested("/live/interface/live/userInfo.do", "accountId=1001", "clientId=00000000"));
    }
}
