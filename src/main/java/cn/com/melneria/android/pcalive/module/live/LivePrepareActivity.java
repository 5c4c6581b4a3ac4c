/*
 * Lets a logged-in user start a broadcast in one of two ways. One button opens YunXinLoginActivity
 * with the typed title as a "pub_url" extra. The other asks the server to create a room for the
 * current account and parses the reply into a LiveRoom. When the room carries push info and
 * YunXinUtil reports a login, it hands the room to TransitionActivity. onCreate loads the account
 * before the listeners are set, and createRoom reads it.
 */
package cn.com.melneria.android.pcalive.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.pc.framwork.module.http.HttpManager;
import cn.com.pc.framwork.module.http.RequestCallBackHandler;
import cn.com.melneria.android.common.utils.HttpManagerUtil;
import cn.com.melneria.android.common.utils.LogUtil;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.base.BaseActivity;
import cn.com.melneria.android.pcalive.model.LiveRoom;
import cn.com.melneria.android.pcalive.module.account.Account;
import cn.com.melneria.android.pcalive.module.account.AccountUtils;
import cn.com.melneria.android.pcalive.module.account.SimpleToast;
import cn.com.melneria.android.pcalive.module.account.YunXinUtil;
import cn.com.melneria.android.yunxin.YunXinLoginActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class LivePrepareActivity extends BaseActivity {
    private EditText et_title;
    private LiveRoom liveRoom;
    /**
     * Read once in onCreate; createRoom needs it non-null, since it calls getUserId on it.
     */
    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_prepare);
        account = AccountUtils.getLoginAccount(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        et_title = (EditText) findViewById(R.id.et_title);
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.bt_begin_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The extra is the title text with a "URL:" prefix, so typing "abc" sends
                // "URL:abc" and an empty field sends just "URL:".
                intent.putExtra("pub_url", "URL:" + et_title.getText().toString());
                intent.setClass(LivePrepareActivity.this, YunXinLoginActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.bt_begin_live2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRoom();
            }
        });
    }

    private void createRoom() {
        // The account's user id goes in the accountId query parameter of a GET that is forced to
        // the network.
        String url = "http://dev.example/live/interface/live/createRoom.do?accountId=" + account.getUserId();
        HttpManagerUtil.asyncRequest(url, new RequestCallBackHandler() {

            @Override
            public void onFailure(int requestId, Exception e) {

            }

            @Override
            public Object doInBackground(HttpManager.PCResponse pcResponse) {
                // Returning null means onResponse gets null content and parses the raw response
                // text itself.
                return null;
            }

            @Override
            public void onResponse(Object content, HttpManager.PCResponse pcResponse) {
                LogUtil.e(pcResponse.getResponse());
                // Malformed JSON is caught and treated like a missing room, so it falls through to
                // the permission toast below.
                try {
                    liveRoom = new Gson().fromJson(pcResponse.getResponse(), LiveRoom.class);
                } catch (JsonParseException e) {
                    liveRoom = null;
                }
                // All three checks must pass: a parsed room, push info inside it, and a YunXin
                // login; if any fails, the no-permission toast shows instead of opening the room.
                if (liveRoom != null && liveRoom.getPushinfo() != null && YunXinUtil.isLogin()) {
                    et_title.setText(liveRoom.getPushinfo().getTitle());//房间名称
                    Intent intent = new Intent(LivePrepareActivity.this, TransitionActivity.class);
                    // TransitionActivity reads this back with getSerializableExtra under the same
                    // key.
                    intent.putExtra("liveRoom",liveRoom);
                    startActivity(intent);
                } else {
                    SimpleToast.show(getApplicationContext(), "您没有直播权限", Toast.LENGTH_SHORT);
                }
            }
        }, HttpManager.RequestType.FORCE_NETWORK, HttpManager.RequestMode.GET, null);
    }
}
