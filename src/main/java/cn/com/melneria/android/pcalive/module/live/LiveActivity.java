/*
 * Runs the anchor's live-broadcast screen. It reads the LiveRoom passed in the launching Intent
 * and puts a camera streaming view, built from the room's push RTMP address, into the content
 * area. A chat-room view and a message-center view are stacked in the bottom area. A MyHandle loop
 * refetches the room's online members every five seconds until onDestroy clears it. Taps on the
 * header icons and on the screen background switch which bottom panel is shown. LivePopupWindow
 * serves both the member card and the stream-control menu, whose actions come back here to toggle
 * mute, mirroring and the face filter on the streaming view.
 */
package cn.com.melneria.android.pcalive.module.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pc.framwork.module.http.HttpManager;
import cn.com.pc.framwork.utils.app.SoftInputUtils;
import cn.com.melneria.android.common.utils.HttpManagerUtil;
import cn.com.melneria.android.common.utils.ImageLoadUtil;
import cn.com.melneria.android.common.utils.LogUtil;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.base.BaseActivity;
import cn.com.melneria.android.pcalive.model.LiveRoom;
import cn.com.melneria.android.pcalive.module.account.Account;
import cn.com.melneria.android.pcalive.module.account.AccountUtils;
import cn.com.melneria.android.pcalive.module.live.chatroom.ChatRoomView;
import cn.com.melneria.android.pcalive.module.live.message.ChatView;
import cn.com.melneria.android.qiniu.SWCodecCameraStreamingView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LiveActivity";
    /**
     * Message code for the member-refresh loop. UPDATE_TIME is the loop's period in milliseconds:
     * 5 * 1000 = 5000.
     */
    private static final int UPDATE_ONLINE_NUMBER = 110;
    private static final int UPDATE_TIME = 5 * 1000;

    /**
     * Static, so it can be reached without a LiveActivity instance. It is assigned in initListener
     * and set back to null in onDestroy.
     */
    public static ViewActionListener listener;
    private FrameLayout live_bottom;
    private ChatRoomView chatRoomView;
    private ChatView chatView;
    private MsgCenterView msgCenterView;

    private TextView tv_online, tv_creator;
    private RecyclerView recycleView_online;
    private ImageView iv_anchor_avatar;

    private LivePopupWindow livePopupWindow;

    private LiveRoom liveRoom;
    private String roomid;

    private Account account;

    private MyHandle handle;
    OnlineAdapter onlineAdapter;
    /**
     * Shared backing list for every OnlineAdapter created in getOnlineMembers. The fetch callbacks
     * clear and refill it in place rather than replacing it.
     */
    List<ChatRoomMember> members = new ArrayList<>();
    private SWCodecCameraStreamingView liveView;

    // 使用Handler定时刷新在线成员
    class MyHandle extends Handler {
        /**
         * Holds the activity weakly so a queued message does not keep a finished activity
         * reachable. handleMessage drops the message once the reference has been cleared.
         */
        WeakReference<Activity> context;

        public MyHandle(Activity activity) {
            this.context = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (context.get() == null) {
                return;
            }
            switch (msg.what) {

                // Each UPDATE_ONLINE_NUMBER refreshes the members and queues the next one 5000 ms
                // later. A single message therefore keeps the loop running until onDestroy removes
                // the pending messages.
                case UPDATE_ONLINE_NUMBER:

                    ((LiveActivity) context.get()).getOnlineMembers();
                    ((LiveActivity) context.get()).handle.sendEmptyMessageDelayed(UPDATE_ONLINE_NUMBER, UPDATE_TIME);

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        // The handler must exist before getLiveRoomMessage sends the first refresh message.
        handle = new MyHandle(this);
        account = AccountUtils.getLoginAccount(this);
        // initData runs before initView because initView builds the streaming and chat views from
        // liveRoom and roomid.
        initData();
        setContentView(R.layout.activity_live);
        initView();
        // Created after initView and before initListener, which registers this popup's
        // ActionListener. It takes the room's push info for its chat-room management requests.
        livePopupWindow = new LivePopupWindow(this, liveRoom.getPushinfo());
        initListener();

        //请求直播信息，并定时刷新在线成员
        getLiveRoomMessage();
    }

    /**
     * Loads the logged-in account's avatar and requests the live info for this account and room;
     * the response is only logged. It then shows the creator from the room's push info and starts
     * the member-refresh loop by sending its first message immediately. It writes to tv_creator
     * and iv_anchor_avatar, so it must run after initView.
     */
    public void getLiveRoomMessage() {
        //请求直播信息
        ImageLoadUtil.load(account.getPhotoUrl(), iv_anchor_avatar);
        HttpManagerUtil.asyncRequest("http://api.live.example/live/interface/live/liveInfo.do?accountId="
                        + account.getUserId() + "&liveid=" + roomid,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onReceiveResponse(HttpManager.PCResponse response) {
                        LogUtil.e(response.getResponse());
                    }

                    @Override
                    public void onReceiveFailure(Exception exception) {

                    }
                }, HttpManager.RequestType.FORCE_NETWORK, HttpManager.RequestMode.GET, null);
        tv_creator.setText(liveRoom.getPushinfo().getCreator());
        handle.sendEmptyMessage(UPDATE_ONLINE_NUMBER);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            liveRoom = ((LiveRoom) intent.getSerializableExtra("liveRoom"));
            // The numeric room id is concatenated with an empty string to form the String used by
            // the chat room and the member queries.
            roomid = liveRoom.getPushinfo().getRoomid() + "";

        }
    }

    @Override
    public void initView() {
        tv_creator = (TextView) findViewById(R.id.tv_creator);
        tv_online = (TextView) findViewById(R.id.tv_online);
        iv_anchor_avatar = (ImageView) findViewById(R.id.iv_anchor_avatar);

        recycleView_online = (RecyclerView) findViewById(R.id.recycleView_online);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so the online members lay out in a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView_online.setLayoutManager(layoutManager);

        FrameLayout activity_live = (FrameLayout) findViewById(R.id.live_content);

        live_bottom = (FrameLayout) findViewById(R.id.live_bottom);
        //直播View
        liveView = new SWCodecCameraStreamingView(this, liveRoom.getPushinfo().getPushrtmp());
        activity_live.addView(liveView);
        //聊天View
        chatRoomView = new ChatRoomView(this, roomid);
        live_bottom.addView(chatRoomView);
        //消息View
        msgCenterView = new MsgCenterView(this);
        live_bottom.addView(msgCenterView);
        // The message center starts hidden, leaving the chat room panel as the default bottom
        // content. Both share live_bottom with any ChatView added later.
        msgCenterView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Log.e(TAG, "onClick: " + v.getId());
        switch (v.getId()) {
            case R.id.center:
                SoftInputUtils.closedSoftInput(this);
                chatRoomView.hideBottom();
                msgCenterView.setVisibility(View.GONE);
                break;
            case R.id.iv_anchor_avatar:
                livePopupWindow.setType(account.getUserId()).showAsDropDown(v, 0, 30);
                break;
            case R.id.iv_to_chat:
                msgCenterView.setVisibility(View.GONE);
                chatRoomView.showBottom();
                break;
            case R.id.iv_message_center:
                chatRoomView.hideBottom();
                msgCenterView.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_more:
                Log.i(TAG, "onClick: " + findViewById(R.id.live_bottom).getHeight() + "10");
                livePopupWindow.setType(LivePopupWindow.LIVE_CONTROL).showAsDropDown(v, -v.getWidth() / 2, 30);
                break;
            case R.id.iv_exit:
                // Goes through onBackPressed so that open panels close before the activity
                // finishes.
                onBackPressed();
                break;
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.activity_live).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled. Returning false leaves the touch unconsumed, so
                // child views still receive it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //点击非输入框之外，关闭消息输入
                    chatRoomView.hideBottom();
                    msgCenterView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        findViewById(R.id.iv_anchor_avatar).setOnClickListener(this);
        findViewById(R.id.iv_to_chat).setOnClickListener(this);
        findViewById(R.id.iv_message_center).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_exit).setOnClickListener(this);
        // The control-menu actions act on the streaming view. share reopens the same popup as the
        // share sheet, anchored at the bottom centre and raised by the menu bar's height plus 10
        // px.
        livePopupWindow.setListener(new LivePopupWindow.ActionListener() {
            @Override
            public void share() {
                livePopupWindow.setType(LivePopupWindow.LIVE_SHARE).showAtLocation((View) findViewById(R.id.live_bottom_menu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        findViewById(R.id.live_bottom_menu).getHeight() + 10);
            }

            @Override
            public void mute() {
                liveView.setMute();
            }

            @Override
            public void mirror() {
                liveView.setMirror();
            }

            @Override
            public void fairFace() {
                liveView.setFairFace();
            }
        });
        listener = new ViewActionListener() {
            @Override
            public void friendItemClick() {
                // The ChatView is created and added on first use, then only made visible again
                // afterwards, so a single instance is kept.
                if (chatView == null) {
                    chatView = new ChatView(LiveActivity.this);
                    live_bottom.addView(chatView);
                } else {
                    chatView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void close() {
                msgCenterView.setVisibility(View.GONE);
                if (chatView != null) {
                    chatView.setVisibility(View.GONE);
                }
            }

            @Override
            public void clickOnlineMember(View view, ChatRoomMember member) {
                String account = member.getAccount();
                LogUtil.e("clickOnlineMember " + account + " " + member.getNick());
                // A member account split on "_" yields a client id only when there are exactly two
                // parts; for example, "abc_123" gives "123". Any other shape, such as "a_b_c",
                // keeps the default "00000000".
                String[] strings = account.split("_");
                String clientId = "00000000";
                if (strings.length == 2) {
                    clientId = strings[1];
                }
                livePopupWindow.setType(clientId).showAsDropDown(recycleView_online, -10, 30);

            }
        };
    }

    /**
     * 更新在线人数
     */
    public void getOnlineMembers() {
        // A new adapter is bound on each refresh, but it wraps the same members list that the
        // callbacks fill. The first query takes up to 20 regular online members. Only when fewer
        // than 20 come back are up to 20 guests appended, so the label shows at most 40; for
        // example, 7 regular plus 12 guests gives "19人在线". If the first query returns null or an
        // empty list, nothing is cleared or redrawn, and the previous list and count stay on
        // screen.
        onlineAdapter = new OnlineAdapter(this, members);
        recycleView_online.setAdapter(onlineAdapter);
        //默认在线总人数
        NIMClient.getService(ChatRoomService.class)
                .fetchRoomMembers(roomid, MemberQueryType.ONLINE_NORMAL, 0, 20)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> chatRoomMembers, Throwable exception) {
                        if (chatRoomMembers != null && chatRoomMembers.size() > 0) {
                            members.clear();
                            LogUtil.e("chatRoomMembers " + chatRoomMembers.size());
                            members.addAll(chatRoomMembers);
                            if (members.size() == 20) {
                                onlineAdapter.notifyDataSetChanged();
                                tv_online.setText("" + members.size() + "人在线");
                            } else {
                                NIMClient.getService(ChatRoomService.class)
                                        .fetchRoomMembers(roomid, MemberQueryType.GUEST, 0, 20)
                                        .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                                            @Override
                                            public void onResult(int code, List<ChatRoomMember> chatRoomMembers, Throwable exception) {
                                                // A null guest result still redraws the list,
                                                // showing only the regular members already added.
                                                if (chatRoomMembers == null) {
                                                    onlineAdapter.notifyDataSetChanged();
                                                    tv_online.setText("" + members.size() + "人在线");
                                                } else {
                                                    LogUtil.e("chatRoomMembers " + chatRoomMembers.size());
                                                    members.addAll(chatRoomMembers);
                                                    onlineAdapter.notifyDataSetChanged();
                                                    tv_online.setText("" + members.size() + "人在线");
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (liveView != null) {
            liveView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (liveView != null) {
            liveView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message ends the refresh loop, so the handler stops calling into
        // this activity.
        handle.removeCallbacksAndMessages(null);
        if (liveView != null) {
            liveView.onDestroy();
        }
        // Leaves the chat room as the activity is destroyed.
        chatRoomView.exitChatRoom();
        listener = null;
    }

    @Override
    public void onBackPressed() {
        // Back closes the private chat first, then the message center, and finishes the activity
        // only when neither is visible.
        if (chatView != null && chatView.getVisibility() == View.VISIBLE) {
            chatView.setVisibility(View.GONE);
        } else if (msgCenterView.getVisibility() == View.VISIBLE) {
            msgCenterView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
