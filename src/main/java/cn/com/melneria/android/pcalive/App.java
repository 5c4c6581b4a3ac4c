package cn.com.melneria.android.pcalive;

import android.content.Context;

import cn.com.melneria.android.qiniu.StreamingApplication;

public class App extends StreamingApplication {

    public static Context context;

    @Override
    public void onCreate() {
        // EnvUtil reads App.context in its static block, so it is set before anything else runs.
        context = getApplicationContext();
        super.onCreate();
    }
}
