/*
 * Shows the recent conversations from the NIM SDK in a list, with one row per contact giving its
 * unread count, account, last content and time. The constructor builds the list and adapter first
 * and only then starts the asynchronous recent-contacts query. The query's callback appends
 * results to recentContacts, which FriendAdapter reads for every row. A row click is passed to the
 * listener taken from LiveActivity when the view was built.
 */
package cn.com.melneria.android.pcalive.module.live.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melneria.android.common.utils.LogUtil;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.module.live.LiveActivity;
import cn.com.melneria.android.pcalive.module.live.ViewActionListener;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class FriendView extends LinearLayout {

    private Context mContext;
    private ListView listView;
    private FriendAdapter adapter;
    private ViewActionListener listener;
    /**
     * Backing list for FriendAdapter. It starts empty, so the list shows no rows until the query
     * returns a non-empty result.
     */
    List<RecentContact> recentContacts=new ArrayList<>();

    public FriendView(Context context) {
        this(context, null);
    }

    public FriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The adapter must exist before the query's callback calls notifyDataSetChanged on it, so
        // addView runs before getRecentContact.
        addView();
        // This reads the static field once. If it is null at this moment, item clicks do nothing,
        // and a listener assigned to LiveActivity later is not seen by this view.
        listener = LiveActivity.listener;
        getRecentContact();
    }


    private void addView() {
        addView(inflate(mContext, R.layout.common_listview, null));
        listView = (ListView) findViewById(R.id.listView);
        adapter = new FriendAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    // The clicked position is not passed on, so the listener only learns that some
                    // row was clicked.
                    listener.friendItemClick();
                }
            }
        });

    }

    public void getRecentContact(){
        // The query runs asynchronously. Its results arrive in onResult, which adds them to
        // recentContacts and refreshes the adapter.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                // recents参数即为最近联系人列表（最近会话列表）; a failed query gives null.
                if (recents == null) {
                    return;
                }
                LogUtil.e("queryRecentContacts : "+recents.size());
                // An empty result is skipped, so the adapter is refreshed only when rows were
                // actually added.
                if(recents.size()>0){
                    recentContacts.addAll(recents);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return recentContacts.size();
        }

        @Override
        public Object getItem(int i) {
            return recentContacts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are list positions, not contact ids.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            RecentContact recentContact = recentContacts.get(i);
            // A new row gets its ViewHolder stored in its tag, so a recycled row skips the
            // findViewById lookups.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_live_friends, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Each value is turned into text by string concatenation, so a null shows as the text
            // "null". An exception while binding is logged, and the row is still returned with
            // whatever fields were already set.
            try {
                holder.tv_unread_count.setText(""+recentContact.getUnreadCount());
                holder.tv_other_name.setText(""+recentContact.getFromAccount());
                holder.tv_other_msg.setText(""+recentContact.getContent());
                holder.tv_time.setText(""+recentContact.getTime());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.getMessage());
            }
            return view;
        }

        class ViewHolder {
            private ImageView iv_face;
            private TextView tv_unread_count, tv_other_name, tv_other_msg, tv_time;

            ViewHolder(View view) {
                iv_face = (ImageView) view.findViewById(R.id.iv_face);
                tv_unread_count = (TextView) view.findViewById(R.id.tv_unread_count);
                tv_other_name = (TextView) view.findViewById(R.id.tv_other_name);
                tv_other_msg = (TextView) view.findViewById(R.id.tv_other_msg);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
            }
        }
    }
}
