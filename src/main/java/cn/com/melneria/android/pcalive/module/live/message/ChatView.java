package cn.com.melneria.android.pcalive.module.live.message;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.module.live.LiveActivity;

/**
 * The chat page opened from a FriendView row; its close control hides it with the message centre.
 */
public class ChatView extends LinearLayout {

    public ChatView(Context context) {
        super(context);
        inflate(context, R.layout.view_chat, this);
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveActivity.listener.close();
            }
        });
    }
}
