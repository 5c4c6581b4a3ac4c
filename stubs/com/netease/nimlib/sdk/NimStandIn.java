// Stand-in for NetEase IM SDK (com.netease.nimlib.sdk): in-process, no cloud.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's one in-memory state, shared by its services, and the controls by which a run or a
 * test acts as another account.
 */
public class NimStandIn {
    public static StatusCode status = StatusCode.UNLOGIN;
    public static String account;
    public static final List<Observer<List<ChatRoomMessage>>> observers = new ArrayList<>();
    public static final List<RecentContact> recents = new ArrayList<>();
    private static final Map<String, List<ChatRoomMessage>> histories = new HashMap<>();
    // key: roomId + "/" + query type; value: account -> member, in order of entry
    private static final Map<String, Map<String, ChatRoomMember>> members = new HashMap<>();
    private static long clock;

    public static void reset() {
        status = StatusCode.UNLOGIN;
        account = null;
        observers.clear();
        recents.clear();
        histories.clear();
        members.clear();
        clock = 0;
    }

    public static void enterRoomAs(String roomId, String account, String nick, String avatar, MemberQueryType type) {
        join(roomId, new ChatRoomMember(account, nick, avatar), type);
        notify(roomId, account, nick, NotificationType.ChatRoomMemberIn);
    }

    public static void exitRoomAs(String roomId, String account) {
        ChatRoomMember member = leave(roomId, account);
        notify(roomId, account, member == null ? account : member.getNick(), NotificationType.ChatRoomMemberExit);
    }

    public static ChatRoomMessage sendAs(String roomId, String account, String nick, MsgTypeEnum type, String text) {
        return deliver(new ChatRoomMessage(roomId, account, nick, type, text, null));
    }

    public static void addRecentContact(String fromAccount, String content, int unreadCount) {
        recents.add(0, new RecentContact(fromAccount, content, unreadCount, System.currentTimeMillis()));
    }

    private static void notify(String roomId, String account, String nick, NotificationType type) {
        MsgAttachment attachment = new ChatRoomNotificationAttachment(type, Collections.singletonList(nick), nick);
        deliver(new ChatRoomMessage(roomId, account, nick, MsgTypeEnum.notification, null, attachment));
    }

    private static ChatRoomMessage deliver(ChatRoomMessage msg) {
        store(msg);
        final List<ChatRoomMessage> messages = Collections.singletonList(msg);
        for (final Observer<List<ChatRoomMessage>> observer : new ArrayList<>(observers)) {
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(messages);
                }
            });
        }
        return msg;
    }

    /** Stamps the message and keeps it in its room's history. Times trail the wall clock by a second,
     *  so that a history pull right after a burst of messages, at "now", still sees them all. */
    public static void store(ChatRoomMessage msg) {
        clock = Math.max(clock + 1, System.currentTimeMillis() - 1000);
        msg.setTime(clock);
        history(msg.getSessionId()).add(msg);
    }

    public static List<ChatRoomMessage> history(String roomId) {
        List<ChatRoomMessage> history = histories.get(roomId);
        if (history == null) {
            history = new ArrayList<>();
            histories.put(roomId, history);
        }
        return history;
    }

    public static Map<String, ChatRoomMember> members(String roomId, MemberQueryType type) {
        String key = roomId + "/" + type;
        Map<String, ChatRoomMember> map = members.get(key);
        if (map == null) {
            map = new LinkedHashMap<>();
            members.put(key, map);
        }
        return map;
    }

    public static void join(String roomId, ChatRoomMember member, MemberQueryType type) {
        leave(roomId, member.getAccount());
        members(roomId, type).put(member.getAccount(), member);
    }

    public static ChatRoomMember leave(String roomId, String account) {
        ChatRoomMember left = null;
        for (MemberQueryType type : MemberQueryType.values()) {
            ChatRoomMember member = members(roomId, type).remove(account);
            if (member != null) {
                left = member;
            }
        }
        return left;
    }

    /** A future that, once given a callback, delivers code 200 as onSuccess(result), else onFailed(code),
     *  on the main looper. */
    public static <T> AbortableFuture<T> answer(final int code, final T result) {
        return new AbortableFuture<T>() {
            @Override
            public boolean abort() {
                // Never cancels, unlike the SDK: it returns false and the posted result still
                // arrives.
                return false;
            }

            @Override
            public void setCallback(final RequestCallback<T> callback) {
                if (callback == null) {
                    return;
                }
                // Only onSuccess or onFailed is ever called here; the SDK also reports errors
                // through onException.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(code);
                        }
                    }
                });
            }
        };
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
