// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): camera settings of a
// stream. No camera is opened here; the settings are only kept.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

public class CameraStreamingSetting {
    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK, CAMERA_FACING_FRONT
    }

    public enum PREVIEW_SIZE_LEVEL {
        SMALL, MEDIUM, LARGE
    }

    public enum PREVIEW_SIZE_RATIO {
        RATIO_4_3, RATIO_16_9
    }

    public enum VIDEO_FILTER_TYPE {
        VIDEO_FILTER_NONE, VIDEO_FILTER_BEAUTY
    }

    /** True when the device has a camera facing that way. */
    public static boolean hasCameraFacing(CAMERA_FACING_ID id) {
        int wanted = id == CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return true;
            }
        }
        return false;
    }

    private CAMERA_FACING_ID cameraFacingId;
    private PREVIEW_SIZE_RATIO cameraPrvSizeRatio;
    private PREVIEW_SIZE_LEVEL cameraPrvSizeLevel;
    private boolean continuousFocusModeEnabled;
    private String focusMode;
    private boolean recordingHint;
    private VIDEO_FILTER_TYPE videoFilter;
    private boolean builtInFaceBeautyEnabled;
    private int resetTouchFocusDelayInMs;

    public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID value) {
        this.cameraFacingId = value;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO value) {
        this.cameraPrvSizeRatio = value;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL value) {
        this.cameraPrvSizeLevel = value;
        return this;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean value) {
        this.continuousFocusModeEnabled = value;
        return this;
    }

    public CameraStreamingSetting setFocusMode(String value) {
        this.focusMode = value;
        return this;
    }

    public CameraStreamingSetting setRecordingHint(boolean value) {
        this.recordingHint = value;
        return this;
    }

    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE value) {
        this.videoFilter = value;
        return this;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean value) {
        this.builtInFaceBeautyEnabled = value;
        return this;
    }

    public CameraStreamingSetting setResetTouchFocusDelayInMs(int value) {
        this.resetTouchFocusDelayInMs = value;
        return this;
    }

    CAMERA_FACING_ID getCameraFacingId() {
        return cameraFacingId;
    }
}
