/*
 * Checks the me page inside MainActivity for a logged-in user and a logged-out user. It covers the
 * name, the avatar image fetched from the test server, the hasRoom request for the account, and
 * the YunXin id saved under the yunxin/nimId preference. The logged-out case also checks that the
 * avatar opens LoginActivity and that posting an Account on the default EventBus refreshes the
 * page without restarting it.
 */
package cn.com.melneria.android.pcalive.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melneria.android.common.utils.PreferencesUtils;
import cn.com.melneria.android.pcalive.AppTestBase;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.module.account.Account;
import cn.com.melneria.android.pcalive.module.account.LoginActivity;
import cn.com.melneria.android.pcalive.module.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MeFragmentTest extends AppTestBase {

    @Test
    public void loggedInShowsAvatarAndNameAsksForRoomAndSavesYunXinAccount() throws Exception {
        login("lily", "lily2017");
        // Requests made before the screen starts are skipped when the test looks for hasRoom
        // below.
        int from = server.getRequests().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView face = main.findViewById(R.id.iv_face);
        assertEquals("lily", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        waitFor(() -> face.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 48); // the server's picture, not the layout's
        // Saved asynchronously. For lily the id is pcalive_ followed by 1002, the account id the
        // hasRoom request carries.
        waitFor(() -> "pcalive_1002".equals(nimId()));
        assertTrue(server.getRequests().subList(from, server.getRequests().size())
                .contains("GET /live/interface/live/hasRoom.do?accountId=1002"));
    }

    @Test
    public void loggedOutAvatarOpensLoginAndAccountEventRefreshes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When logged out, the saved id is expected to be pcalive_0.
        waitFor(() -> "pcalive_0".equals(nimId()));
        main.findViewById(R.id.iv_face).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Account tom = login("tom", "tom2017");
        EventBus.getDefault().post(tom);
        assertEquals("tom", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        waitFor(() -> "pcalive_1004".equals(nimId()));
    }

    /**
     * Returns an empty string until something is saved, so waitFor keeps polling.
     */
    private static String nimId() {
        return PreferencesUtils.getPreference(RuntimeEnvironment.getApplication(), "yunxin", "nimId", "");
    }
}
