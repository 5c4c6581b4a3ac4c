/*
 * Shows a camera preview and pushes it to an RTMP address with software video and audio codecs.
 * The constructor adds a GLSurfaceView as the only child and prepares a MediaStreamingManager on
 * it. A state listener starts streaming once the manager reports READY. The host must pass its
 * lifecycle to onResume, onPause and onDestroy. Each of the three toggles flips a private flag and
 * hands the new value to the manager.
 */
package cn.com.melneria.android.qiniu;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import cn.com.melneria.android.common.utils.LogUtil;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

import java.net.URISyntaxException;

/**
 * Camera preview pushed to an RTMP address with software codecs; streaming starts once the
 * manager is READY.
 */
public class SWCodecCameraStreamingView extends FrameLayout {
    private static final String TAG = "SWCodecCameraStreamingView";
    private MediaStreamingManager mMediaStreamingManager;
    private boolean isMute;
    private boolean isMirror;
    private boolean isFaceBeauty;

    public SWCodecCameraStreamingView(Context context, String pushUrl) {
        super(context);
        GLSurfaceView glSurfaceView = new GLSurfaceView(context);
        addView(glSurfaceView);
        StreamingProfile profile = new StreamingProfile();
        try {
            // A malformed address is logged and construction carries on with the same profile.
            profile.setPublishUrl(pushUrl);
        } catch (URISyntaxException e) {
            LogUtil.e("推流地址错误：" + pushUrl);
        }
        mMediaStreamingManager = new MediaStreamingManager(context, glSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        mMediaStreamingManager.prepare(new CameraStreamingSetting(), profile);
        mMediaStreamingManager.setStreamingStateListener(new StreamingStateChangedListener() {
            @Override
            public void onStateChanged(StreamingState state, Object extra) {
                LogUtil.i(TAG, "onStateChanged: " + state);
                if (state == StreamingState.READY) {
                    // Streaming starts only from this listener, so nothing is sent before the
                    // manager reports READY.
                    mMediaStreamingManager.startStreaming();
                }
            }
        });
    }

    public void onResume() {
        mMediaStreamingManager.resume();
    }

    public void onPause() {
        mMediaStreamingManager.pause();
    }

    /**
     * The manager is not rebuilt after destroy, so this view cannot be resumed afterwards.
     */
    public void onDestroy() {
        mMediaStreamingManager.destroy();
    }

    public void setMute() {
        // isMute starts false, so the first call mutes and the second unmutes.
        isMute = !isMute;
        mMediaStreamingManager.mute(isMute);
    }

    public void setMirror() {
        isMirror = !isMirror;
        // Preview and encoding are mirrored together, so viewers get the same picture as the
        // streamer.
        mMediaStreamingManager.setPreviewMirror(isMirror);
        mMediaStreamingManager.setEncodingMirror(isMirror);
    }

    public void setFairFace() {
        isFaceBeauty = !isFaceBeauty;
        // The first call turns the beauty filter on; the next sets it back to none.
        mMediaStreamingManager.setVideoFilterType(isFaceBeauty
                ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
                : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
    }
}
