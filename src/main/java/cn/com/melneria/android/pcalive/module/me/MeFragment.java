/*
 * Shows the logged-in user's avatar and name and keeps them current. Building the view reads the
 * login state, fills the views, requests instant-messaging credentials and, when logged in, asks
 * whether the account has a room, only logging the reply. An Account event on EventBus re-reads
 * the login state, refreshes the views and fetches the credentials again. The fragment subscribes
 * when its view is built and unsubscribes in onDestroy.
 */
package cn.com.melneria.android.pcalive.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pc.framwork.module.http.HttpManager;
import cn.com.melneria.android.common.utils.HttpManagerUtil;
import cn.com.melneria.android.common.utils.ImageLoadUtil;
import cn.com.melneria.android.common.utils.LogUtil;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.base.BaseFragment;
import cn.com.melneria.android.pcalive.module.account.Account;
import cn.com.melneria.android.pcalive.module.account.AccountUtils;
import cn.com.melneria.android.pcalive.module.account.LoginActivity;
import cn.com.melneria.android.pcalive.module.account.YunXinUtil;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";
    /**
     * Stays null until initView or onEvent loads a logged-in account.
     */
    private Account account;
    private ImageView iv_face;
    private TextView tv_username;
    /**
     * Read when the view is built and again on each Account event.
     */
    private boolean isLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        isLogin = AccountUtils.isLogin(getActivity());
        // Must run before getYXInfo and the room query, because it loads account, and the query
        // below reads account without a null check.
        initView(view);
        getYXInfo();
        if (isLogin) {
            HttpManagerUtil.asyncRequest("https://dev.example/live/interface/live/hasRoom.do?accountId=" + account.getUserId(), new HttpManager.RequestCallBack() {
                @Override
                public void onReceiveFailure(Exception e) {

                }

                @Override
                public void onReceiveResponse(HttpManager.PCResponse pcResponse) {
                    LogUtil.e(pcResponse.getResponse());
                }
            }, HttpManager.RequestType.FORCE_NETWORK, HttpManager.RequestMode.GET, null);
        }
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initView(View view) {
        iv_face = (ImageView) view.findViewById(R.id.iv_face);
        iv_face.setOnClickListener(this);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        //判断是否登录 如果登录则显示头像用户名
        if (isLogin) {
            // The photo URL gets the current time in milliseconds appended. Each load then asks
            // for a distinct URL, so an image cached under an earlier URL isn't reused.
            account = AccountUtils.getLoginAccount(getActivity());
            //头像地址
            String url = account.getPhotoUrl() + "?timeStamp=" + new Date().getTime();
            //加载头像
            ImageLoadUtil.load(url, iv_face);
            //加载账号
            tv_username.setText(account.getUsername());
            Log.i(TAG, "initView: "+account);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // A tap on the avatar opens the login screen even when a user is already logged in; taps
        // on other views do nothing.
        switch (view.getId()) {
            case R.id.iv_face:
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Without a loaded account, the accountId parameter is left off. A non-empty reply must hold
     * nimId and nimToken: both are saved, then the current SDK session is logged out. If a key is
     * missing, a JSONException is printed and nothing is saved. Failures and empty replies are
     * ignored.
     */
    private void getYXInfo() {
        String param = "";
        if (account != null) {
            param = "?accountId=" + account.getUserId();
        }
        HttpManagerUtil.asyncRequest("https://dev.example/live/interface/account/getNimInfo.do" + param, new HttpManager.RequestCallBack() {
            @Override
            public void onReceiveFailure(Exception e) {

            }

            @Override
            public void onReceiveResponse(HttpManager.PCResponse pcResponse) {
                String response = pcResponse.getResponse();
                if (!"".equals(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        String nimId = jo.getString("nimId");
                        String nimToken = jo.getString("nimToken");
                        YunXinUtil.saveYXAccount(nimId, nimToken);
                        NIMClient.getService(AuthService.class).logout();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, HttpManager.RequestType.FORCE_NETWORK, HttpManager.RequestMode.GET, null);
    }

    /**
     * Runs on the main thread because it updates views. Unlike initView, it loads the photo URL
     * without a timestamp. A logged-out event leaves the old avatar and name shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Account event) {
        isLogin = AccountUtils.isLogin(getActivity());
        //判断是否登录 如果登录则显示头像用户名
        if (isLogin) {
            account = AccountUtils.getLoginAccount(getActivity());
            //头像地址
            String url = account.getPhotoUrl();
            //加载头像
            ImageLoadUtil.load(url, iv_face);
            //加载账号
            tv_username.setText(account.getUsername());
            Log.i(TAG, "initView: "+account);
            getYXInfo();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so the bus stops delivering events here.
        EventBus.getDefault().unregister(this);
    }
}
