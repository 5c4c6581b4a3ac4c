/*
 * Shows chat-room members as a RecyclerView list of avatars. Each row inflates item_online_member
 * and loads the member's avatar into iv_header. Tapping an avatar forwards the image view and the
 * member to the static LiveActivity.listener. The adapter keeps the list it was given rather than
 * a copy, so the caller's later changes appear after a notify call.
 */
package cn.com.melneria.android.pcalive.module.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.melneria.android.common.utils.ImageLoadUtil;
import cn.com.melneria.android.common.utils.LogUtil;
import cn.com.melneria.android.pcalive.R;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.OnlineVH> {

    private Context context;
    List<ChatRoomMember> chatRoomMembers;

    public OnlineAdapter(Context context, List<ChatRoomMember> chatRoomMembers) {
        this.context = context;
        this.chatRoomMembers = chatRoomMembers;
    }

    @Override
    public OnlineVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(context, R.layout.item_online_member, null);
        return new OnlineVH(view);
    }

    @Override
    public void onBindViewHolder(final OnlineVH holder, int position) {
        // Declared final so the click listener below can capture the member for this bind.
        final ChatRoomMember member = chatRoomMembers.get(position);
        LogUtil.e("getAvatar " + member.getAvatar() + "    " + member.getAccount());
        try {
            // Set on every bind, before the avatar loads, so the click reports the member now at
            // this position. Nothing happens while LiveActivity.listener is null.
            holder.iv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LiveActivity.listener != null) {
                        LiveActivity.listener.clickOnlineMember(holder.iv_header, member);
                    }
                }
            });
            // If loading throws, the exception is printed.
            ImageLoadUtil.load(member.getAvatar(), holder.iv_header);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the number of avatars shown.
        return chatRoomMembers.size();
    }

    public class OnlineVH extends RecyclerView.ViewHolder {
        ImageView iv_header;

        public OnlineVH(View itemView) {
            super(itemView);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
        }
    }

}
