// Stand-in for NetEase IM SDK (com.netease.nimlib.sdk): in-process, no cloud.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private List<String> targetNicks;
    private String operatorNick;

    public ChatRoomNotificationAttachment(NotificationType type, List<String> targetNicks, String operatorNick) {
        super(type);
        this.targetNicks = targetNicks;
        this.operatorNick = operatorNick;
    }

    public List<String> getTargetNicks() {
        return targetNicks;
    }

    public String getOperatorNick() {
        return operatorNick;
    }
}
