/*
 * Shows a logging-in status with the pub_url extra, then starts the NIM login through YunXinUtil.
 * The callback writes success, a failure code or an exception into the status text. Only success
 * closes the screen.
 */
package cn.com.melneria.android.yunxin;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.melneria.android.common.utils.LogUtil;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.base.BaseActivity;
import cn.com.melneria.android.pcalive.module.account.YunXinUtil;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Logs in to YunXin (NIM) with the account YunXinUtil saved, says how it went, and closes once
 * logged in.
 */
public class YunXinLoginActivity extends BaseActivity {
    private static final String TAG = "YunXinLoginActivity";
    private TextView tv_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunxin_login);
        initView();
        initListener();
        // login runs after initView because every callback writes into tv_status.
        login();
    }

    @Override
    public void initView() {
        tv_status = (TextView) findViewById(R.id.tv_status);
        // A missing pub_url extra is null, which the concatenation prints as the text null.
        tv_status.setText("登录中…\n" + getIntent().getStringExtra("pub_url"));
    }

    @Override
    public void initListener() {
    }

    private void login() {
        YunXinUtil.login(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LogUtil.i(TAG, "login: " + loginInfo.getAccount());
                tv_status.setText("登录成功");
                // Finishing right after setting the text means the success message may barely
                // show.
                finish();
            }

            @Override
            public void onFailed(int code) {
                LogUtil.i(TAG, "login failed: " + code);
                // On a failure code or exception the screen stays open showing the cause.
                tv_status.setText("登录失败：" + code);
            }

            @Override
            public void onException(Throwable e) {
                LogUtil.i(TAG, "login exception: " + e);
                tv_status.setText("登录失败：" + e);
            }
        });
    }
}
