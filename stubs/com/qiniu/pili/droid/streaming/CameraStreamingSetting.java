// Stand-in for Qiniu streaming SDK (com.qiniu.pili.droid.streaming): state only, no camera, GL or RTMP.
package com.qiniu.pili.droid.streaming;

public class CameraStreamingSetting {
    public enum VIDEO_FILTER_TYPE {VIDEO_FILTER_NONE, VIDEO_FILTER_BEAUTY}
}
