/*
 * Subclasses call initView before initListener, since the listeners attach to the views it finds.
 */
package cn.com.melneria.android.pcalive.base;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract void initView();

    public abstract void initListener();
}
