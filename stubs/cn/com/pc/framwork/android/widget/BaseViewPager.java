// Stand-in for the maker's Android framework (cn.com.pc.framwork): a plain support ViewPager usable from XML.
package cn.com.pc.framwork.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BaseViewPager extends ViewPager {
    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
