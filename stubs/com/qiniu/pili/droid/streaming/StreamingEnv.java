// Stand-in for Qiniu streaming SDK (com.qiniu.pili.droid.streaming): state only, no camera, GL or RTMP.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    public static void init(Context context) {
        // The real SDK loads its native libraries here; there are none to load.
    }
}
