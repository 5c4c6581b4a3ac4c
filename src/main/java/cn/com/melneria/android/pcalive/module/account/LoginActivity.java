/*
 * onCreate sets the layout, finds the views, and then wires the button, in that order. Each press
 * reads both fields and starts one AccountUtils.login call. The callback then either publishes the
 * account and closes the screen, or shows the failure message and leaves the screen open for
 * another try.
 */
package cn.com.melneria.android.pcalive.module.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Password login. On success the Account is posted on EventBus (MeFragment refreshes from it)
 * and the screen closes; on failure the message is shown.
 */
public class LoginActivity extends BaseActivity {
    private EditText et_username;
    private EditText et_password;
    private Button bt_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // initListener sets a listener on bt_login, which is null until initView has run.
        initListener();
    }

    @Override
    public void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_login = (Button) findViewById(R.id.bt_login);
    }

    @Override
    public void initListener() {
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is sent as typed: nothing here trims it or rejects empty fields.
                String username = et_username.getText().toString();
                String password = et_password.getText().toString();
                AccountUtils.login(LoginActivity.this, username, password, new AccountUtils.LoginResult() {
                    @Override
                    public void onSuccess(Account account) {
                        EventBus.getDefault().post(account);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The code is dropped; only the message text reaches the user.
                        SimpleToast.show(LoginActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
}
