// Stand-in for Qiniu streaming SDK (com.qiniu.pili.droid.streaming): state only, no camera, GL or RTMP.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {SW_VIDEO_WITH_SW_AUDIO_CODEC}
