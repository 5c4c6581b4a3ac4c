/*
 * Builds the line shown for a chat-room notification. The target nicks are joined with 、 and
 * placed into a phrase chosen by the notification type; types not listed get a generic text.
 */
package cn.com.melneria.android.pcalive.module.live.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

/**
 * The line ChatAdapter shows for a chat-room notification.
 */
public class ChatRoomNotificationHelper {

    public static String getNotificationText(ChatRoomNotificationAttachment attachment) {
        // A room-closed notification may carry no target nicks.
        String nicks = attachment.getTargetNicks() == null ? "" : TextUtils.join("、", attachment.getTargetNicks());
        // Example: a member-in with nicks A and B gives 欢迎 A、B 进入直播间; a null nick list leaves an
        // empty name in the phrase.
        switch (attachment.getType()) {
            case ChatRoomMemberIn:
                return "欢迎 " + nicks + " 进入直播间";
            case ChatRoomMemberExit:
                return nicks + " 离开了直播间";
            case ChatRoomMemberBlackAdd:
                return nicks + " 被加入黑名单";
            case ChatRoomMemberBlackRemove:
                return nicks + " 被移出黑名单";
            case ChatRoomMemberMuteAdd:
                return nicks + " 被禁言";
            case ChatRoomMemberMuteRemove:
                return nicks + " 被解除禁言";
            case ChatRoomMemberKicked:
                return nicks + " 被踢出直播间";
            case ChatRoomClose:
                // The room-closed text uses no nicks, so an empty list makes no difference here.
                return "直播间已关闭";
            default:
                return "通知消息";
        }
    }
}
