/*
 * Checks the main page's tab row and pager against the channel choice saved under the
 * live/channels preference. Two fixed tabs, 精彩直播 and 全部直播, come first and the selected channels
 * follow them. The tabs are rebuilt when a CatagoryUpdate is posted on the default EventBus,
 * whether the chooser closing posts it or the test does. The pager keeps its page while that
 * channel is still in the choice and goes back to the first page once it is gone.
 */
package cn.com.melneria.android.pcalive.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.melneria.android.common.utils.PreferencesUtils;
import cn.com.melneria.android.pcalive.AppTestBase;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.model.ChannelItem;
import cn.com.melneria.android.pcalive.model.Channels;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainFragmentTest extends AppTestBase {

    @Test
    public void defaultTabsSelectIconOpensChooserAndTabsFollowItsChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // With nothing saved, the tab row shows these defaults.
        assertEquals("[精彩直播, 全部直播, 汽车, IT数码]", titles(tabs));
        main.findViewById(R.id.iv_select).performClick();
        // The chooser is built from the intent the select icon fired, so it starts exactly as
        // MainActivity asked.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<CategoryActivity> chooser = Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        GridView selected = chooser.get().findViewById(R.id.select_gridView);
        selected.performItemClick(null, 0, 0); // 车友互动 leaves the selection
        chooser.pause().stop().destroy();
        // After the chooser closes, the tabs follow its saved choice, now without 车友互动.
        assertEquals("[精彩直播, 全部直播, 试车体验, 数码评测]", titles(tabs));
    }

    @Test
    public void savedChoiceAfterFixedTabsAndGoneChannelJumpsToFirstTab() {
        save(ch(120, "数码评测"), ch(130, "脱口秀"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals("[精彩直播, 全部直播, 数码评测, 脱口秀]", titles(tabs));
        // Page 3 is 脱口秀, which follows the two fixed tabs and 数码评测.
        pager.setCurrentItem(3);
        save(ch(120, "数码评测"), ch(130, "脱口秀"), ch(131, "才艺")); // 脱口秀 still there
        // Posted by hand here instead of by a closing chooser. The main page then rereads the
        // saved choice.
        EventBus.getDefault().post(new CategoryActivity.CatagoryUpdate());
        assertEquals("[精彩直播, 全部直播, 数码评测, 脱口秀, 才艺]", titles(tabs));
        // 脱口秀 kept its place at 3, so the pager stays on that page.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("脱口秀", page(pager, 3));
        save(ch(120, "数码评测"), ch(131, "才艺"), ch(132, "唱歌")); // 脱口秀 gone
        EventBus.getDefault().post(new CategoryActivity.CatagoryUpdate());
        assertEquals("[精彩直播, 全部直播, 数码评测, 才艺, 唱歌]", titles(tabs));
        // With 脱口秀 gone, the pager falls back to 0, and position 3 now shows 才艺.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("才艺", page(pager, 3));
    }

    /** The text of the page that the pager shows at that position. */
    private static String page(ViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        // startUpdate and finishUpdate surround instantiateItem, as the PagerAdapter call order
        // requires. The page's view is expected to be a TextView.
        adapter.startUpdate(pager);
        Fragment page = (Fragment) adapter.instantiateItem(pager, position);
        adapter.finishUpdate(pager);
        return ((TextView) page.getView()).getText().toString();
    }

    private static ChannelItem ch(int id, String name) {
        // Only the id and name matter to these tests. The other two arguments are left as an empty
        // string and zero.
        return new ChannelItem(id, name, "", 0);
    }

    /**
     * Writes a choice holding only selected channels to the same preference the chooser uses. The
     * unselected list is left unset.
     */
    private static void save(ChannelItem... selects) {
        Channels channels = new Channels();
        channels.setSelects(Arrays.asList(selects));
        PreferencesUtils.setPreferences(RuntimeEnvironment.getApplication(), "live", "channels", new Gson().toJson(channels));
    }

    /**
     * Collects each tab's text in order so the whole row can be compared as one string.
     */
    private static String titles(TabLayout tabs) {
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText());
        }
        return titles.toString();
    }
}
