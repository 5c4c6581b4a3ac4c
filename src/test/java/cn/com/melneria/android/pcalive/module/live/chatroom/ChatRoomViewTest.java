/*
 * Runs the live screen's chat room against NimStandIn. The room is first filled with fifteen text
 * messages, then LiveActivity is started and its ListView is checked. The first test covers
 * entering the room, loading history, sending from the input field, receiving other users'
 * messages and enter or leave notices, and leaving the room on destroy. The second test checks the
 * history order, that empty text is not sent and that custom messages get no row. The helpers read
 * each row through the adapter's getView, so the assertions see the text as it is drawn.
 */
package cn.com.melneria.android.pcalive.module.live.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.module.live.LiveActivity;
import cn.com.melneria.android.pcalive.module.live.LiveTestBase;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ChatRoomViewTest extends LiveTestBase {

    /**
     * Set by enterWithHistory. Every helper below reads rows from it, so call that method first.
     */
    private ListView list;

    /** Fifteen earlier messages m1..m15 in the room, then the live screen entering it. */
    private ActivityController<LiveActivity> enterWithHistory() throws Exception {
        for (int i = 1; i <= 15; i++) {
            NimStandIn.sendAs(rid, "pcalive_1002", "莉莉", MsgTypeEnum.text, "m" + i);
        }
        ActivityController<LiveActivity> c = start();
        list = c.get().findViewById(R.id.listView);
        return c;
    }

    /**
     * Builds the row at position from scratch through the adapter, with no recycled view, and
     * returns the text of the TextView with that id.
     */
    private String row(int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * The account text and the content text of the final row are joined, which gives strings such
     * as pcalive_1001:大家好 as the assertions expect.
     */
    private String last() {
        return row(list.getCount() - 1, R.id.tv_account) + row(list.getCount() - 1, R.id.tv_content);
    }

    /**
     * Uses the same input field and send button a user would, so the screen's own send path is the
     * one under test.
     */
    private void send(LiveActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        a.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void entersLoadsHistorySendsReceivesNotifiesAndExitsOnDestroy() throws Exception {
        ActivityController<LiveActivity> c = enterWithHistory();
        LiveActivity a = c.get();
        // Entering the room should list the screen's own account, pcalive_1001, among the normal
        // online members.
        assertTrue(NimStandIn.members(rid, MemberQueryType.ONLINE_NORMAL).containsKey("pcalive_1001"));
        // History arrives asynchronously. The count of 15 matches the messages seeded by
        // enterWithHistory.
        waitFor(() -> list.getCount() == 15);

        send(a, "大家好");
        List<ChatRoomMessage> history = NimStandIn.history(rid);
        // The sent text must become the newest entry in the room history and also appear as the
        // last row.
        assertEquals("大家好", history.get(history.size() - 1).getContent());
        assertEquals("pcalive_1001:大家好", last());
        // The input field should be emptied after a send.
        assertEquals("", ((EditText) a.findViewById(R.id.et_content)).getText().toString());

        NimStandIn.sendAs(rid, "pcalive_1003", "观众小李", MsgTypeEnum.text, "主播好");
        // Messages from other users arrive through an observer, so the test waits for the row
        // instead of asserting at once.
        waitFor(() -> "观众小李:主播好".equals(last()));
        NimStandIn.enterRoomAs(rid, "pcalive_1004", "汤姆", null, MemberQueryType.GUEST);
        // A member entering or leaving appears as a notice row built from the nickname passed to
        // enterRoomAs.
        waitFor(() -> "欢迎 汤姆 进入直播间".equals(last()));
        NimStandIn.exitRoomAs(rid, "pcalive_1004");
        waitFor(() -> "汤姆 离开了直播间".equals(last()));

        // Destroying the activity must leave the room and remove every observer it registered with
        // NimStandIn.
        c.pause().stop().destroy();
        assertFalse(NimStandIn.members(rid, MemberQueryType.ONLINE_NORMAL).containsKey("pcalive_1001"));
        assertTrue(NimStandIn.observers.isEmpty());
    }

    @Test
    public void olderHistoryGoesInFrontEmptyTextIsNotSentCustomIsLeftOut() throws Exception {
        LiveActivity a = enterWithHistory().get();
        waitFor(() -> list.getCount() == 15);
        // Oldest message first: m1 is at position 0 and m15 is at position 14.
        for (int i = 0; i < 15; i++) {
            assertEquals("m" + (i + 1), ((IMMessage) list.getItemAtPosition(i)).getContent());
        }

        // An empty send must add nothing to the room history and no row to the list.
        int stored = NimStandIn.history(rid).size();
        send(a, "");
        assertEquals(stored, NimStandIn.history(rid).size());
        assertEquals(15, list.getCount());

        // The custom message is sent before the text one. Once the text row appears the count is
        // 16, not 17, which shows the custom message got no row.
        NimStandIn.sendAs(rid, "pcalive_1003", "观众小李", MsgTypeEnum.custom, "礼物");
        NimStandIn.sendAs(rid, "pcalive_1003", "观众小李", MsgTypeEnum.text, "666");
        waitFor(() -> "观众小李:666".equals(last()));
        assertEquals(16, list.getCount());
    }
}
