package cn.com.melneria.android.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for older items once it reaches its top. It asks again only after
 * stopFetch() says the last fetch is done.
 */
public class ChatListView extends ListView {

    public interface ScrollListener {
        void fetch();
    }

    private ScrollListener scrollListener;
    private boolean fetching;
    private int lastFirst = -1;
    private int lastTotal = -1;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a change counts as reaching the top: a list that stays at its top after a
                // fetch that brought nothing is not asked again on every layout.
                boolean reached = firstVisibleItem != lastFirst || totalItemCount != lastTotal;
                lastFirst = firstVisibleItem;
                lastTotal = totalItemCount;
                if (reached && firstVisibleItem == 0 && totalItemCount > 0 && !fetching && scrollListener != null) {
                    fetching = true;
                    scrollListener.fetch();
                }
            }
        });
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void stopFetch() {
        fetching = false;
    }
}
