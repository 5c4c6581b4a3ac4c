/*
 * Exercises the channel chooser, CategoryActivity, which has a grid of selected channels above
 * groups of unselected ones inside ll_unselect. Tapping an item moves it between the selection and
 * its group. A long press followed by a move drags an item to a new place in the selection.
 * Closing the screen stores the choice as JSON under the live/channels preference and posts one
 * CatagoryUpdate on the default EventBus. The tests also reopen the chooser to check that the
 * saved order and the hidden empty group come back.
 */
package cn.com.melneria.android.pcalive.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.com.melneria.android.common.utils.PreferencesUtils;
import cn.com.melneria.android.pcalive.AppTestBase;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.model.Channels;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class CategoryActivityTest extends AppTestBase {

    /**
     * Counts the CatagoryUpdate events delivered to it. It must be registered on the default bus
     * before the chooser closes.
     */
    public static class Updates {
        int count;

        @Subscribe
        public void onEvent(CategoryActivity.CatagoryUpdate update) {
            count++;
        }
    }

    @Test
    public void defaultsTapToSelectThenClosingSavesAndPostsUpdate() {
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        ActivityController<CategoryActivity> chooser = Robolectric.buildActivity(CategoryActivity.class).setup();
        CategoryActivity activity = chooser.get();
        assertEquals("[车友互动, 试车体验, 数码评测]", names(activity.findViewById(R.id.select_gridView)));
        // Group 2, position 1. The tapped item should land at the end of the selection.
        tap(activity, 2, 1); // 才艺
        activity.findViewById(R.id.iv_app_back).performClick();
        chooser.pause().stop().destroy();
        // Unregistered before the assertions so this subscriber does not stay on the shared
        // default bus for later tests.
        EventBus.getDefault().unregister(updates);
        assertEquals(1, updates.count);
        // The saved choice is read straight from preferences, under the same live/channels key the
        // chooser writes.
        Channels saved = new Gson().fromJson(PreferencesUtils.getPreference(RuntimeEnvironment.getApplication(),
                "live", "channels", ""), Channels.class);
        assertEquals("[车友互动, 试车体验, 数码评测, 才艺]", saved.getSelects().toString());
        // The unselected list no longer holds 才艺.
        assertEquals("[车友会, 相机控, iPhone, IT控, VR范, PC组装, 脱口秀, 唱歌]", saved.getUnselects().toString());
    }

    @Test
    public void movesBetweenGroupsDragReordersAndTheChoiceIsSaved() {
        ActivityController<CategoryActivity> chooser = Robolectric.buildActivity(CategoryActivity.class).setup();
        CategoryActivity activity = chooser.get();
        GridView selected = activity.findViewById(R.id.select_gridView);
        // Position 0 of the selection is sent to the end of group 0, behind 车友会.
        selected.performItemClick(null, 0, 0); // 车友互动 back to its group
        assertEquals("[车友会, 车友互动]", names(group(activity, 0).findViewById(R.id.gridView)));
        // Each tap takes position 0. The first tap moves 车友会, and the second moves 车友互动, which has
        // shifted to 0. Both go to the end of the selection in tap order, and group 0, now empty,
        // is hidden.
        tap(activity, 0, 0);
        tap(activity, 0, 0);
        assertEquals(View.GONE, group(activity, 0).getVisibility());
        assertEquals("[试车体验, 数码评测, 车友会, 车友互动]", names(selected));

        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Lets layout finish so the grid's children have positions for touch to aim at.
        looper.idle();
        touch(selected, MotionEvent.ACTION_DOWN, 0);
        // Holding the press past the long-press timeout, here for twice that time, is what starts
        // a drag.
        looper.idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        // Worked order: moving item 0 to 2 in [试车体验, 数码评测, 车友会, 车友互动] gives [数码评测, 车友会, 试车体验,
        // 车友互动].
        touch(selected, MotionEvent.ACTION_MOVE, 2); // onChange(0, 2)
        assertEquals("[数码评测, 车友会, 试车体验, 车友互动]", names(selected));
        // Next, moving item 2 (试车体验) to 1 gives [数码评测, 试车体验, 车友会, 车友互动], which is checked after
        // the finger lifts.
        touch(selected, MotionEvent.ACTION_MOVE, 1); // onChange(2, 1)
        touch(selected, MotionEvent.ACTION_UP, 1);
        looper.idle();
        assertEquals("[数码评测, 试车体验, 车友会, 车友互动]", names(selected));
        chooser.pause().stop().destroy();

        // A fresh chooser must restore the dragged order and keep the empty group hidden, so both
        // have to be saved on close.
        CategoryActivity reopened = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        assertEquals("[数码评测, 试车体验, 车友会, 车友互动]", names(reopened.findViewById(R.id.select_gridView)));
        assertEquals(View.GONE, group(reopened, 0).getVisibility());
    }

    /**
     * Clicks an item in the unselected group whose child index under ll_unselect equals type.
     */
    private static void tap(CategoryActivity activity, int type, int position) {
        ((GridView) group(activity, type).findViewById(R.id.gridView)).performItemClick(null, position, 0);
    }

    private static View group(CategoryActivity activity, int type) {
        return ((LinearLayout) activity.findViewById(R.id.ll_unselect)).getChildAt(type);
    }

    /**
     * Lists the adapter's items rather than the visible children, so items scrolled out of view
     * still count.
     */
    private static String names(GridView grid) {
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(grid.getAdapter().getItem(i));
        }
        return names.toString();
    }

    private static void touch(GridView grid, int action, int position) {
        // getChildAt takes a visible-child index, which matches the adapter position only while
        // the first item is on screen. The event lands at the centre of that child.
        View item = grid.getChildAt(position);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f, 0));
    }
}
