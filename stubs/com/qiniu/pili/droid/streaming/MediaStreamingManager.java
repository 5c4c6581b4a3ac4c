// Stand-in for Qiniu streaming SDK (com.qiniu.pili.droid.streaming): state only, no camera, GL or RTMP.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class MediaStreamingManager {
    private static MediaStreamingManager lastCreated;
    private StreamingProfile profile;
    private StreamingStateChangedListener listener;
    private boolean prepared;
    private boolean ready;
    private boolean streaming;
    private boolean muted;
    private boolean previewMirror;
    private boolean encodingMirror;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE filterType = CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;

    /**
     * No camera or surface is opened; all three arguments are ignored.
     */
    public MediaStreamingManager(Context context, GLSurfaceView view, AVCodecType type) {
        lastCreated = this;
    }

    public static MediaStreamingManager getLastCreated() {
        return lastCreated;
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        // The setting is ignored and preparing never fails.
        this.profile = profile;
        prepared = true;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean resume() {
        if (!prepared) {
            return false;
        }
        ready = true;
        // READY fires at once on the calling thread, with no earlier states such as PREPARING.
        fire(StreamingState.READY);
        return true;
    }

    public void pause() {
        ready = false;
        streaming = false;
    }

    public void destroy() {
        pause();
        prepared = false;
    }

    public boolean startStreaming() {
        if (!ready) {
            return false;
        }
        streaming = true;
        fire(StreamingState.STREAMING);
        return true;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public boolean setPreviewMirror(boolean mirror) {
        previewMirror = mirror;
        return true;
    }

    public boolean setEncodingMirror(boolean mirror) {
        encodingMirror = mirror;
        return true;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        filterType = type;
    }

    private void fire(StreamingState state) {
        if (listener != null) {
            listener.onStateChanged(state, null);
        }
    }

    public String getPublishUrl() {
        return profile == null ? null : profile.getPublishUrl();
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPreviewMirror() {
        return previewMirror;
    }

    public boolean isEncodingMirror() {
        return encodingMirror;
    }

    public CameraStreamingSetting.VIDEO_FILTER_TYPE getVideoFilterType() {
        return filterType;
    }
}
