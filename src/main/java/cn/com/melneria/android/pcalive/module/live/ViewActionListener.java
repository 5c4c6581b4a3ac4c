/*
 * Callbacks for live-screen views; OnlineAdapter calls clickOnlineMember with the tapped avatar
 * view and member.
 */
package cn.com.melneria.android.pcalive.module.live;

import android.view.View;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface ViewActionListener {
    void friendItemClick();

    void close();

    void clickOnlineMember(View view, ChatRoomMember member);
}
