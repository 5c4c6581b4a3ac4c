/*
 * Sets up the streaming SDK environment with the application context when the app process starts.
 */
package cn.com.melneria.android.qiniu;

import android.app.Application;

import com.qiniu.pili.droid.streaming.StreamingEnv;

public class StreamingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //在使用SDK各组功能前初始化Environment
        StreamingEnv.init(getApplicationContext());
    }
}
