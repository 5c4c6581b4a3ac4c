/*
 * Renders chat room messages as list rows, each with an account label and a content text, reading
 * from a list it shares with its caller rather than copying. getView reuses a row's ViewHolder
 * through the view tag. It then shows one of two cases: a notification, whose text comes from
 * ChatRoomNotificationHelper and whose label is blank, or a normal message, shown as "name:" in a
 * randomly chosen color followed by the message body.
 */
package cn.com.melneria.android.pcalive.module.live.chatroom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.melneria.android.common.utils.LogUtil;
import cn.com.melneria.android.pcalive.R;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Random;

public class ChatAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the same list object the caller passes in, so additions made elsewhere show up here
     * once notifyDataSetChanged is called.
     */
    private List<IMMessage> items;

    public ChatAdapter(Context context, List<IMMessage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Pool of sender label colors; a random index from 0 to length minus one is picked anew on
     * every getView call, so a row's color can change whenever it is rebound.
     */
    private int[] colors = {Color.RED, Color.GREEN, Color.YELLOW, Color.WHITE, Color.MAGENTA};
    private Random random = new Random();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage imMessage = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chat_room_msg, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        String accountName = imMessage.getFromNick();
        // A null or empty nickname falls back to the sender's account.
        if(accountName == null || "".equals(accountName)) {
            accountName = imMessage.getFromAccount();
        }
        LogUtil.e("++++++" + imMessage.getMsgType());
        if (imMessage.getMsgType().equals(MsgTypeEnum.notification)){
            // The cast assumes that notification messages carry a ChatRoomNotificationAttachment.
            String content = ChatRoomNotificationHelper.getNotificationText((ChatRoomNotificationAttachment) imMessage.getAttachment());
            holder.tv_account.setText("");
            holder.tv_content.setText(content);

        } else {
            accountName += ":";
            holder.tv_account.setText(accountName);
            holder.tv_account.setTextColor(colors[random.nextInt(colors.length)]);
            holder.tv_content.setText(imMessage.getContent());
        }

        return convertView;
    }


    class ViewHolder {
        public ViewHolder(View view) {
            tv_account = (TextView) view.findViewById(R.id.tv_account);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
        TextView tv_account;
        TextView tv_content;
    }
}
