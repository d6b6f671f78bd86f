// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): the camera streaming
// manager. There is no camera, encoder or streaming server here: it keeps its settings and reports the state
// changes a stream goes through (PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, CAMERA_SWITCHED, TORCH_INFO,
// INVALID_STREAMING_URL) to its state listener on the main thread.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AVCodecType codecType;
    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;
    private WatermarkSetting watermarkSetting;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private StreamStatusCallback statusCallback;
    private StreamingSessionListener sessionListener;
    private AudioSourceCallback audioSourceCallback;
    private SurfaceTextureCallback surfaceTextureCallback;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE filterType;
    private boolean prepared;
    private boolean resumed;
    private boolean streaming;
    private boolean muted;
    private boolean lightOn;
    private int zoom;

    public MediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
        this.codecType = codecType;
    }

    public MediaStreamingManager(Context context, AspectFrameLayout frame, GLSurfaceView preview,
                                 AVCodecType codecType) {
        this(context, preview, codecType);
    }

    private void report(final StreamingState state, final Object extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                StreamingStateChangedListener l = stateListener;
                if (l != null) {
                    l.onStateChanged(state, extra);
                }
            }
        });
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone,
                           WatermarkSetting watermark, StreamingProfile profile) {
        this.cameraSetting = camera;
        this.microphoneSetting = microphone;
        this.watermarkSetting = watermark;
        this.profile = profile;
        prepared = true;
        return true;
    }

    public boolean resume() {
        if (!prepared) {
            return false;
        }
        resumed = true;
        // Both states are posted straight away, with no camera opened first; the SDK reports READY
        // only once its camera is ready.
        report(StreamingState.PREPARING, null);
        report(StreamingState.READY, null);
        return true;
    }

    public void pause() {
        resumed = false;
        if (streaming) {
            streaming = false;
            report(StreamingState.SHUTDOWN, null);
        }
    }

    public void destroy() {
        pause();
        prepared = false;
        stateListener = null;
    }

    public boolean startStreaming() {
        if (!resumed) {
            return false;
        }
        String url = profile == null ? null : profile.getPublishUrl();
        // Only a null or blank URL is refused here; any other string, however malformed, goes on
        // to CONNECTING and STREAMING without a connection being tried.
        if (url == null || url.trim().isEmpty()) {
            report(StreamingState.INVALID_STREAMING_URL, null);
            return false;
        }
        if (!streaming) {
            streaming = true;
            report(StreamingState.CONNECTING, null);
            report(StreamingState.STREAMING, null);
        }
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN, null);
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        if (cameraSetting != null) {
            cameraSetting.setCameraFacingId(id);
        }
        report(StreamingState.CAMERA_SWITCHED, id);
        return true;
    }

    public boolean turnLightOn() {
        lightOn = true;
        report(StreamingState.TORCH_INFO, false);
        return false;
    }

    public boolean turnLightOff() {
        lightOn = false;
        return true;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    /**
     * Always false here, so callers keep zoom off; the SDK answers from the open camera's
     * parameters.
     */
    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int value) {
        zoom = value;
    }

    /**
     * Always false, and no focus is started; in the SDK a tap starts a touch focus at that point.
     */
    public boolean doSingleTapUp(int x, int y) {
        return false;
    }

    public void notifyActivityOrientationChanged() {
    }

    public void setFocusAreaIndicator(ViewGroup focusArea, View focusView) {
    }

    public void setNativeLoggingEnabled(boolean enabled) {
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        filterType = type;
    }

    public void updateEncodingType(AVCodecType type) {
        codecType = type;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        audioSourceCallback = callback;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        surfaceTextureCallback = callback;
    }
}
