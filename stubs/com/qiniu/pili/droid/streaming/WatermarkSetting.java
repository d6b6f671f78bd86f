// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): the watermark of a stream.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class WatermarkSetting {
    public enum WATERMARK_LOCATION {
        NORTH_WEST, NORTH_EAST, SOUTH_WEST, SOUTH_EAST
    }

    public enum WATERMARK_SIZE {
        SMALL, MEDIUM, LARGE
    }

    private float customX;
    private float customY;

    public WatermarkSetting(Context context) {
    }

    public WatermarkSetting setCustomPosition(float x, float y) {
        this.customX = x;
        this.customY = y;
        return this;
    }

    private int resourceId;
    private int alpha;
    private WATERMARK_SIZE size;
    private WATERMARK_LOCATION location;
    private boolean inJustDecodeBoundsEnabled;

    public WatermarkSetting setResourceId(int value) {
        this.resourceId = value;
        return this;
    }

    public WatermarkSetting setAlpha(int value) {
        this.alpha = value;
        return this;
    }

    public WatermarkSetting setSize(WATERMARK_SIZE value) {
        this.size = value;
        return this;
    }

    public WatermarkSetting setLocation(WATERMARK_LOCATION value) {
        this.location = value;
        return this;
    }

    public WatermarkSetting setInJustDecodeBoundsEnabled(boolean value) {
        this.inJustDecodeBoundsEnabled = value;
        return this;
    }
}
