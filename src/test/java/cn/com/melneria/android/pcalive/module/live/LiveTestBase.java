/*
 * Base class for the live tests. Before each test it logs the anchor in to the portal and to NIM,
 * fetches a room from createRoom.do and parses it with Gson into LiveRoom. mark records how many
 * requests the server had after setup, so requests and requested look only at requests made by the
 * test body. start builds LiveActivity with the room in the liveRoom extra, panel finds a child of
 * live_bottom by class, and popupView returns the content of the latest popup.
 */
package cn.com.melneria.android.pcalive.module.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.melneria.android.pcalive.AppTestBase;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.model.LiveRoom;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The anchor logged in (portal and NIM) with the room that createRoom.do gives, as LivePrepareActivity gets it. */
public abstract class LiveTestBase extends AppTestBase {

    protected LiveRoom room;
    protected String rid;
    private static int mark;

    @Before
    public void anchorWithRoom() throws Exception {
        login("anchor", "anchor123");
        NIMClient.getService(AuthService.class).login(new LoginInfo("pcalive_1001", "t"));
        try (InputStream in = new URL(server.getBaseUrl() + "/live/interface/live/createRoom.do?accountId=1001").openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as one token.
            room = new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), LiveRoom.class);
        }
        rid = room.getPushinfo().getRoomid();
        mark = server.getRequests().size();
    }

    protected ActivityController<LiveActivity> start() {
        return Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("liveRoom", room)).setup();
    }

    /** The panel of that class that LiveActivity put into live_bottom. */
    protected static <T extends View> T panel(LiveActivity a, Class<T> type) {
        ViewGroup bottom = a.findViewById(R.id.live_bottom);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (type.isInstance(bottom.getChildAt(i))) {
                return type.cast(bottom.getChildAt(i));
            }
        }
        // Returns null when no child of live_bottom has that type.
        return null;
    }

    protected static View popupView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The requests of this test that the server received on that path, each split into its parameters. */
    protected static List<List<String>> requests(String path) {
        List<List<String>> found = new ArrayList<>();
        List<String> all = server.getRequests();
        for (String r : all.subList(mark, all.size())) {
            // Splitting on space, ? and & turns "GET /live/x.do?accountId=1001" into [GET,
            // /live/x.do, accountId=1001], so index 1 is the path and the rest are parameters.
            List<String> parts = Arrays.asList(r.split("[ ?&]"));
            if (parts.get(1).endsWith(path)) {
                found.add(parts);
            }
        }
        return found;
    }

    protected static boolean requested(String path, String... params) {
        for (List<String> r : requests(path)) {
            // Each parameter must equal a whole split part, so clientId=1002 does not match
            // clientId=10023.
            if (r.containsAll(Arrays.asList(params))) {
                return true;
            }
        }
        return false;
    }
}
