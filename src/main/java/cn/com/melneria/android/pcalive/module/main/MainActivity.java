/*
 * Sets the layout and wires the live button first. On a fresh start it adds MainFragment into
 * fl_main and MeFragment into fl_me. Pressing the button opens LivePrepareActivity on top, and
 * this activity stays underneath in the back stack.
 */
package cn.com.melneria.android.pcalive.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.base.BaseActivity;
import cn.com.melneria.android.pcalive.module.live.LivePrepareActivity;
import cn.com.melneria.android.pcalive.module.me.MeFragment;

/**
 * The launcher: channel tabs on top, the Me page below, and a button into LivePrepareActivity.
 */
public class MainActivity extends BaseActivity {
    private Button bt_live;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initListener();
        // A restored activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            // Both fragments go in one transaction, so they are added together; adding them again
            // after a restore would stack new copies over the restored ones.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main, new MainFragment())
                    .add(R.id.fl_me, new MeFragment())
                    .commit();
        }
    }

    @Override
    public void initView() {
        bt_live = (Button) findViewById(R.id.bt_live);
    }

    @Override
    public void initListener() {
        bt_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press starts a new LivePrepareActivity.
                startActivity(new Intent(MainActivity.this, LivePrepareActivity.class));
            }
        });
    }
}
