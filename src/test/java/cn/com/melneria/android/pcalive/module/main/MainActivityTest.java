/*
 * Starts MainActivity and checks the tab row, the me page's user name view, and that the go-live
 * button opens LivePrepareActivity.
 */
package cn.com.melneria.android.pcalive.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;

import cn.com.melneria.android.pcalive.App;
import cn.com.melneria.android.pcalive.AppTestBase;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.module.live.LivePrepareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTabsMePageAndWayToGoLive() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for the tab row instead of assuming it exists, because it may be added
        // after setup returns.
        waitFor(() -> activity.findViewById(R.id.tabLayout) != null);
        assertNotNull(App.context);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertNotNull(activity.findViewById(R.id.tv_username));
        activity.findViewById(R.id.bt_live).performClick();
        // Robolectric records the intent instead of launching the activity, so only the target
        // class name is compared.
        assertEquals(LivePrepareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
