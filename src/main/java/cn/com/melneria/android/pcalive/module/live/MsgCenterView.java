/*
 * Builds a message-center panel: a vertical white layout that inflates view_msg_center and binds
 * its tab bar to a view pager with one page per entry in titles. The pager adapter creates page
 * views lazily and caches them in views by position, so a page swiped away and back reuses the
 * same view. onMeasure forces the panel to 250dp tall whatever height the parent offers.
 */
package cn.com.melneria.android.pcalive.module.live;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.pc.framwork.android.widget.BaseViewPager;
import cn.com.melneria.android.common.utils.DisplayUtils;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.module.live.message.FriendView;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心
 */

public class MsgCenterView extends LinearLayout {

    private Context mContext;

    public MsgCenterView(Context context) {
        this(context, null);
    }


    public MsgCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The titles and views initializers run right after the super constructor returns, before
        // this call, so the adapter finds them filled even though they are declared lower down.
        addView();
    }

    private void addView() {
        View view = View.inflate(mContext, R.layout.view_msg_center, null);
        addView(view);
        TabLayout tablayout = (TabLayout) findViewById(R.id.tabLayout);
        BaseViewPager viewPager = (BaseViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new Adapter());
        tablayout.setupWithViewPager(viewPager);

    }


    private String[] titles = new String[]{"好友", "未关注", "忽略未读"};
    private Map<Integer, View> views = new HashMap<>();

    class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only position 0 gets real content, a FriendView; positions 1 and 2 get empty
            // placeholder views.
            View v = views.get(position);
            if (v == null) {
                if (position == 0) {
                    v = new FriendView(mContext);
                    views.put(position, v);
                } else {
                    v = new View(mContext);
                    views.put(position, v);
                }
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in the cache, so instantiateItem
            // adds the same instance again later.
            View view = views.get(position);
            container.removeView(view);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 250dp 换算成像素 作为msgcenterview 的高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.dip2px(mContext, 250), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
