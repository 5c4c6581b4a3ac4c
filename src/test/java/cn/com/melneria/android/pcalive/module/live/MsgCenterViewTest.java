/*
 * Tests the message center panel of LiveActivity: its three tabs, a friend list built from NIM
 * recent contacts, opening a chat and closing it. Recent contacts are seeded through NimStandIn
 * before the activity starts. The second test logs out of NIM first, so the contact query fails
 * and a new FriendView keeps an empty list.
 */
package cn.com.melneria.android.pcalive.module.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.module.live.message.ChatView;
import cn.com.melneria.android.pcalive.module.live.message.FriendView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Test;

public class MsgCenterViewTest extends LiveTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTabsAndRecentContactsOpensChatAndCloses() throws Exception {
        NimStandIn.addRecentContact("pcalive_1002", "在吗", 2);
        LiveActivity a = start().get();
        a.findViewById(R.id.iv_message_center).performClick();
        MsgCenterView centre = panel(a, MsgCenterView.class);
        assertEquals(View.VISIBLE, centre.getVisibility());
        TabLayout tabs = centre.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("好友", tabs.getTabAt(0).getText().toString());
        assertEquals("未关注", tabs.getTabAt(1).getText().toString());
        assertEquals("忽略未读", tabs.getTabAt(2).getText().toString());

        // The list view is created and filled later, so the wait covers both its existence and its
        // one row.
        waitFor(() -> centre.findViewById(R.id.listView) != null
                && ((ListView) centre.findViewById(R.id.listView)).getCount() == 1);
        ListView friends = centre.findViewById(R.id.listView);
        // The row is built straight from the adapter so its text can be read without laying out
        // the list.
        View row = friends.getAdapter().getView(0, null, friends);
        assertEquals("pcalive_1002", text(row, R.id.tv_other_name));
        assertEquals("在吗", text(row, R.id.tv_other_msg));
        assertEquals("2", text(row, R.id.tv_unread_count));

        // Clicking the row opens ChatView; closing the chat then hides both the chat and the
        // message center.
        friends.performItemClick(row, 0, 0);
        ChatView chat = panel(a, ChatView.class);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, chat.getVisibility());
        assertEquals(View.GONE, centre.getVisibility());
    }

    @Test
    public void failedRecentContactQueryLeavesTheListEmpty() throws Exception {
        NimStandIn.addRecentContact("pcalive_1002", "在吗", 2);
        // Logging out before the FriendView is built makes its recent-contact query fail, and
        // idling the main looper lets the failure callback run.
        NIMClient.getService(AuthService.class).logout();
        FriendView friends = new FriendView(start().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) friends.findViewById(R.id.listView)).getCount());
    }
}
