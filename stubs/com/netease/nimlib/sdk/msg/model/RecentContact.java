// Stand-in for NetEase IM SDK (com.netease.nimlib.sdk): in-process, no cloud.
package com.netease.nimlib.sdk.msg.model;

/**
 * A value class here; in the SDK RecentContact is an interface.
 */
public class RecentContact {
    private String fromAccount;
    private String content;
    private int unreadCount;
    private long time;

    public RecentContact(String fromAccount, String content, int unreadCount, long time) {
        this.fromAccount = fromAccount;
        this.content = content;
        this.unreadCount = unreadCount;
        this.time = time;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getTime() {
        return time;
    }
}
