/*
 * Hosts a live chat room panel that joins the room, loads older messages page by page, listens for
 * incoming ones and lets the user send text, all shown through one ChatAdapter. A single items
 * list is shared by the adapter and by every path that adds messages. Sent and received messages
 * are appended to its end, history pages are inserted at its front, and the adapter is notified
 * after each change. The constructor must inflate the layout before initListener looks up its
 * buttons, and exitChatRoom leaves the room and drops the message observer.
 */
package cn.com.melneria.android.pcalive.module.live.chatroom;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.com.melneria.android.common.ChatListView;
import cn.com.melneria.android.pcalive.R;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室View
 */
public class ChatRoomView extends FrameLayout {

    private Context mContext;
    private String roomId;

    private EditText et_content;
    private ChatListView listView;
    /**
     * Index 0 is taken as the oldest message when choosing the anchor time for the next history
     * page.
     */
    private List<IMMessage> items = new ArrayList<>();
    private ChatAdapter adapter;
    /**
     * Kept in a field so that exitChatRoom can unregister the same observer instance.
     */
    private Observer<List<ChatRoomMessage>> incomingChatRoomMsg;

    public ChatRoomView(Context context, String roomId) {
        super(context);
        mContext = context;
        this.roomId = roomId;
        addView();
        initListener();
    }

    /**
     * The layout is attached before initView runs, because findViewById only searches this view's
     * children.
     */
    private void addView() {
        View view = inflate(mContext, R.layout.view_live_chatroom, null);
        addView(view);
        initView();
    }

    private void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        listView = (ChatListView) findViewById(R.id.listView);

        adapter = new ChatAdapter(mContext, items);
        listView.setAdapter(adapter);

        // Entering the room starts the first history load on success; the observer is registered
        // right after, without waiting for the entry result.
        enterChatRoom(roomId);
        receiveMessage();
        listView.setScrollListener(new ChatListView.ScrollListener() {
            @Override
            public void fetch() {
                getHistory();
            }
        });
    }

    private void initListener() {
        findViewById(R.id.iv_close_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottom();
            }
        });

        findViewById(R.id.tv_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString();
                // Empty input is ignored, and the field is cleared only after a send.
                if(!"".equals(content)) {
                    sendToChatRoom(roomId, content);
                    et_content.setText("");
                }
            }
        });
        findViewById(R.id.rl_send_bottom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottom();
            }
        });
    }

    public void hideBottom() {
        findViewById(R.id.rl_send_bottom).setVisibility(View.INVISIBLE);
    }

    public void showBottom() {
        findViewById(R.id.rl_send_bottom).setVisibility(View.VISIBLE);
    }

    /**
     * 发送消息
     * @param roomId
     * @param msg
     */
    private void sendToChatRoom(String roomId, String msg) {
        // The message is added to the list and scrolled to before the send call, so it appears
        // whatever the send outcome.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, msg);
        items.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(items.size() - 1);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
    }

    /**
     * 进入聊天室
     * @param roomId
     */
    private void enterChatRoom(final String roomId){
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        getHistory();
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });

    }

    /**
     * 监听接收消息
     */
    private void receiveMessage() {
        incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messages) {
                boolean hasMsg = false;
                for(ChatRoomMessage msg : messages) {
                    // Custom-type messages are dropped, and the list is refreshed and scrolled to
                    // the bottom only if at least one message was kept.
                    if(msg.getMsgType() != MsgTypeEnum.custom) {
                        items.add(msg);
                        hasMsg = true;
                    }
                }
                if(hasMsg) {
                    adapter.notifyDataSetChanged();
                    listView.setSelection(items.size() - 1);
                }

            }
        };
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeReceiveMessage(incomingChatRoomMsg, true);
    }

    /**
     * 获取历史聊天记录
     */
    private void getHistory() {
        long time;
        // The anchor is the time of the first item, or the current time when nothing is shown yet;
        // each request asks for at most 10 messages from that anchor.
        if(items.size() > 0) {
            time = items.get(0).getTime();
        } else {
            time = System.currentTimeMillis();
        }

        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, time, 10).setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
            @Override
            public void onResult(int code, List<ChatRoomMessage> chatRoomMessages, Throwable throwable) {
                // A null result changes nothing but ends the fetch, so that a later one can start.
                if(chatRoomMessages != null) {
                    items.addAll(0, chatRoomMessages);
                    adapter.notifyDataSetChanged();
                    // Index 10 is where the previously first message lands when a full page of 10
                    // arrives, so the reader keeps their place instead of jumping to the top.
                    listView.setSelection(10);
                }
                listView.stopFetch();
            }
        });
    }

    /**
     * Leaves the room and unregisters the observer by passing false; without the second call,
     * received messages would still be added to items.
     */
    public void exitChatRoom() {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeReceiveMessage(incomingChatRoomMsg, false);
    }
}
