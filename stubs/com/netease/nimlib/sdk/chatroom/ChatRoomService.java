// Stand-in for NetEase IM SDK (com.netease.nimlib.sdk): in-process, no cloud.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomService {
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        if (NimStandIn.status != StatusCode.LOGINED) {
            return NimStandIn.answer(1000, null);
        }
        NimStandIn.join(data.getRoomId(), new ChatRoomMember(NimStandIn.account, null, null), MemberQueryType.ONLINE_NORMAL);
        return NimStandIn.answer(200, new EnterChatRoomResultData());
    }

    public void exitChatRoom(String roomId) {
        NimStandIn.leave(roomId, NimStandIn.account);
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
        // The resend flag is ignored; the message is only time-stamped and added to the room
        // history.
        NimStandIn.store(msg);
        return NimStandIn.answer(200, null);
    }

    /** Up to limit messages older than time, the newest of them, oldest first. */
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long time, int limit) {
        List<ChatRoomMessage> older = new ArrayList<>();
        for (ChatRoomMessage msg : NimStandIn.history(roomId)) {
            if (msg.getTime() < time) {
                older.add(msg);
            }
        }
        return NimStandIn.answer(200, (List<ChatRoomMessage>) new ArrayList<>(older.subList(Math.max(0, older.size() - limit), older.size())));
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        // The time anchor is ignored, so repeated calls return the same first members; the SDK
        // pages from it.
        List<ChatRoomMember> members = new ArrayList<>(NimStandIn.members(roomId, type).values());
        return NimStandIn.answer(200, (List<ChatRoomMember>) new ArrayList<>(members.subList(0, Math.min(limit, members.size()))));
    }
}
