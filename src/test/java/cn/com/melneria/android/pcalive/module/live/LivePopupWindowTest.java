/*
 * Tests the member card popup opened from the anchor avatar and from the online list.
 * startWithLily puts a normal member into the room before the activity starts, so the list holds
 * the anchor and her. lilyCard clicks the header in the first row and waits for her name, because
 * the card fills in after the userInfo request returns. Request checks go through
 * LiveTestBase.requested, which sees only requests made after setup.
 */
package cn.com.melneria.android.pcalive.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.melneria.android.pcalive.R;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;

import java.net.URL;

import org.junit.Test;

public class LivePopupWindowTest extends LiveTestBase {

    private LiveActivity a;

    /** Opens the card of the first online member (lily) and waits until it shows her. */
    private View lilyCard() throws Exception {
        RecyclerView list = a.findViewById(R.id.recycleView_online);
        // Two rows: lily and the anchor.
        waitFor(() -> list.getChildCount() == 2);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_header).performClick();
        View card = popupView();
        waitFor(() -> "莉莉".equals(((TextView) card.findViewById(R.id.tv_member_name)).getText().toString()));
        return card;
    }

    private void startWithLily() {
        NimStandIn.enterRoomAs(rid, "pcalive_1002", "莉莉", null, MemberQueryType.ONLINE_NORMAL);
        a = start().get();
    }

    @Test
    public void anchorCardHasNoGagOrBlackAndMemberCardGagsAndBlacks() throws Exception {
        startWithLily();
        a.findViewById(R.id.iv_anchor_avatar).performClick();
        View own = popupView();
        waitFor(() -> "主播小王".equals(((TextView) own.findViewById(R.id.tv_member_name)).getText().toString()));
        assertTrue(requested("/live/interface/live/userInfo.do", "accountId=1001", "clientId=1001"));
        // The anchor's own card hides the gag and black controls as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.ll_live_gag).getVisibility());
        assertEquals(View.INVISIBLE, own.findViewById(R.id.ll_live_black).getVisibility());

        View card = lilyCard();
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_live_gag).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_live_black).getVisibility());
        // Gag and black each send one manager.do request for lily's passport id 1002, one with
        // opt=-2 and one with opt=-1, both with optValue=true.
        card.findViewById(R.id.ll_live_gag).performClick();
        card.findViewById(R.id.ll_live_black).performClick();
        String manager = "/live/interface/chatroom/manager.do";
        waitFor(() -> requests(manager).size() == 2);
        for (String opt : new String[]{"opt=-2", "opt=-1"}) {
            assertTrue(requested(manager, "chatRoomId=" + rid, "clientPassportId=1002", opt, "optValue=true"));
        }
    }

    @Test
    public void followAddsWhenNotFollowingAndDeletesWhenFollowing() throws Exception {
        // lily follows the anchor: one follow, and no fan until the anchor follows her
        new URL(server.getBaseUrl() + "/intf/focus.jsp?accoundId=1002&act=add&friendId=1001").openStream().close();
        startWithLily();
        String[] labels = {"关注", "已关注"};
        String[] acts = {"act=add", "act=delete"};
        // At i=0 the button reads 关注 with 0 fans and the click sends act=add; at i=1 it reads 已关注
        // with 1 fan and the click sends act=delete.
        for (int i = 0; i < 2; i++) {
            View card = lilyCard();
            ViewGroup button = card.findViewById(R.id.ll_to_focus);
            assertEquals(labels[i], ((TextView) button.getChildAt(0)).getText().toString());
            assertEquals("关注：1 粉丝：" + i, ((TextView) card.findViewById(R.id.tv_member_fans_focus)).getText().toString());
            button.performClick();
            String act = acts[i];
            waitFor(() -> requested("/intf/focus.jsp", "accoundId=1001", "friendId=1002", act));
        }
    }
}
