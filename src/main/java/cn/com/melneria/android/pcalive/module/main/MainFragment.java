/*
 * Shows live channels as tabs over a ViewPager, with one MChildFragment per channel. The tab list
 * is two fixed channels followed by the saved selected channels, or by built-in defaults when
 * nothing is saved. The select icon opens CategoryActivity. When that activity ends it posts
 * CatagoryUpdate, and onEvent rebuilds the tab list from the preference and refreshes the pager.
 * PagerAdapter identifies pages by channel id and reports every page as changed, so the tabs
 * follow the new list.
 */
package cn.com.melneria.android.pcalive.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.melneria.android.common.utils.PreferencesUtils;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.base.BaseFragment;
import cn.com.melneria.android.pcalive.model.ChannelItem;
import cn.com.melneria.android.pcalive.model.Channels;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ImageView iv_select;
    private ViewPager viewPager;
    PagerAdapter pagerAdapter;
    /**
     * Tab list: the fixed channels with ids 400 and 401 always come first, followed by the saved
     * selected channels or the defaults 402 and 403.
     */
    private List<ChannelItem> channelItems = new ArrayList<>();
    /**
     * Keyed by channel id, and entries are only ever added. A channel that is dropped and later
     * re-added gets its earlier fragment back.
     */
    private Map<Integer, BaseFragment> fragments = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        // The list must be filled before initView, because the pager adapter reads channelItems
        // for its count and titles as soon as it is set.
        String channels = PreferencesUtils.getPreference(getActivity(), "live", "channels", "");
        if (!"".equals(channels)) {
            channelItems.add(new ChannelItem(400, "精彩直播", "", 0));
            channelItems.add(new ChannelItem(401, "全部直播", "", 0));
            Gson gson = new Gson();
            Channels fromJson = gson.fromJson(channels, Channels.class);
            channelItems.addAll(fromJson.getSelects());
        } else {
            channelItems.add(new ChannelItem(400, "精彩直播", "", 0));
            channelItems.add(new ChannelItem(401, "全部直播", "", 0));
            channelItems.add(new ChannelItem(402, "汽车", "", 0));
            channelItems.add(new ChannelItem(403, "IT数码", "", 0));
        }
        initView(view);
        initListener();
        // Registered once the views exist, since onEvent reads tabLayout and viewPager. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategoryActivity.CatagoryUpdate update) {
        String channels = PreferencesUtils.getPreference(getActivity(), "live", "channels", "");
        // The selected channel is captured before the list is rebuilt. Example: with tabs [400,
        // 401, A, B] and B selected, if B is unselected in CategoryActivity, contains() (using
        // ChannelItem's equals) is false and the pager goes back to page 0.
        ChannelItem oldChannelItem = channelItems.get(tabLayout.getSelectedTabPosition());
        // With no saved channels the current list is kept as it is.
        if (!"".equals(channels)) {
            channelItems.clear();
            channelItems.add(new ChannelItem(400, "精彩直播", "", 0));
            channelItems.add(new ChannelItem(401, "全部直播", "", 0));
            Gson gson = new Gson();
            Channels fromJson = gson.fromJson(channels, Channels.class);
            channelItems.addAll(fromJson.getSelects());
            pagerAdapter.notifyDataSetChanged();
        }
        if (!channelItems.contains(oldChannelItem)) {
            viewPager.setCurrentItem(0);
        }

    }

    @Override
    public void initView(View layout) {
        tabLayout = (TabLayout) layout.findViewById(R.id.tabLayout);
        iv_select = (ImageView) layout.findViewById(R.id.iv_select);
        viewPager = (ViewPager) layout.findViewById(R.id.viewPager);
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the adapter's page titles, so they follow channelItems whenever the
        // adapter is notified.
        tabLayout.setupWithViewPager(viewPager);



    }

    private void initListener() {
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    class PagerAdapter extends FragmentPagerAdapter {


        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached by channel id, as FragmentPagerAdapter reuses them by getItemId,
            // so a channel keeps its page when the channel list changes.
            ChannelItem channelItem = channelItems.get(position);
            BaseFragment fragment = fragments.get(channelItem.getId());
            if (fragment == null) {
                fragment = new MChildFragment();
                Bundle args = new Bundle();
                args.putString("name", channelItem.getName());
                fragment.setArguments(args);
                fragments.put(channelItem.getId(), fragment);
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            return channelItems.get(position).getId();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes ViewPager recheck all pages on
            // notifyDataSetChanged. Added, removed or reordered channels are therefore laid out
            // again, while unchanged ids reuse their fragments through getItemId.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelItems.get(position).getName();
        }

        @Override
        public int getCount() {
            return channelItems.size();
        }
    }

}
