/*
 * Records the screen into an MP4 file on its own thread. run builds a surface-input H.264 encoder,
 * opens a muxer at the store path, and has the media projection mirror the screen into a virtual
 * display that draws onto the encoder's surface. The loop then drains encoded output until quit
 * sets the stop flag: the first format change starts the muxer's single video track, and each
 * later frame is written to it. However the loop ends, release frees the encoder, display,
 * projection and muxer in turn and reports the file's info to the listener.
 */
package ucux.live.activity.monitor.record;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenRecordTask extends Thread {
    private static final String TAG = "ScreenRecorder";
    private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
    private static final int FRAME_RATE = 30; // 30 fps
    private static final int IFRAME_INTERVAL = 10; // 10 seconds between I-frames
    /**
     * Wait for each output dequeue, in microseconds, which is 10 ms.
     */
    private static final int TIMEOUT_US = 10000;

    private int mWidth;
    private int mHeight;
    private int mBitRate;
    private int mDensityDpi;
    private MediaProjection mMediaProjection;
    private String mStorePath;

    private MediaCodec mVEncoder;
    private MediaMuxer mMuxer;

    private boolean mMuxerStarted = false;
    private int mVideoTrackIndex = -1;
    /**
     * Shared with the calling thread: quit sets it, the loop reads it, and release sets it so
     * isRecording turns false however recording ends.
     */
    private AtomicBoolean isStop = new AtomicBoolean(false);
    private VirtualDisplay mVirtualDisplay;
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private OnRecordCompleteListener mOnRecordCompleteListener;

    private Surface mSurface;

    public interface OnRecordCompleteListener {
        void onRecordComplete(MediaInfo mediaInfo);
    }

    public ScreenRecordTask(AVOptions avOptions, MediaProjection mp) {
        super(TAG);
        mWidth = avOptions.getWidth();
        mHeight = avOptions.getHeight();
        mBitRate = avOptions.getVideoBitRate();
        mDensityDpi = avOptions.getDensityDpi();
        mStorePath = avOptions.getStorePath();
        mMediaProjection = mp;
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener listener) {
        mOnRecordCompleteListener = listener;
    }

    /**
     * stop task
     */
    public final void quit() {
        // Only sets the flag; the loop sees it on its next pass, after at most one dequeue wait
        // and a short sleep, and the file is finished later in release.
        isStop.set(true);
    }

    public boolean isRecording() {
        return !isStop.get();
    }


    @Override
    public void run() {
        // The finally block makes release and the completion callback run even when setup fails,
        // for example when an IOException from the muxer constructor is rethrown unchecked.
        try {
            try {
                prepareVideoEncoder();
                mMuxer = new MediaMuxer(mStorePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }
            // Passing the encoder's input surface sends every mirrored frame straight to the
            // encoder; prepareVideoEncoder must run first so that mSurface exists.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display",
                    mWidth, mHeight, mDensityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    mSurface, null, null);
            Log.d(TAG, "created virtual display: " + mVirtualDisplay);
            recordVirtualDisplay();
        } finally {
            release();
        }
    }

    private void recordVirtualDisplay() {
        // Three dequeue outcomes are handled. The one-time format change starts the muxer, a
        // timeout waits 10 ms and retries, and a real buffer index is written and handed back to
        // the encoder; other negative codes are skipped.
        while (!isStop.get()) {
            int index = mVEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            Log.i(TAG, "dequeue output buffer index=" + index);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) { // after dequeueOutputBuffer
                resetOutputFormat();
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Log.d(TAG, "retrieving buffers time out!");
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    // ignore
                }
            } else if (index >= 0) {
                // Writing before the track exists would fail, so a data buffer that arrives before
                // the format change ends the thread with an exception.
                if (!mMuxerStarted) {
                    throw new IllegalStateException("MediaMuxer dose not call addTrack(format) ");
                }
                // Realy Record, when index greater than zero
                encodeToVideoTrack(index);
                // Every dequeued buffer is returned to the codec whether or not it was written, so
                // the encoder gets its output buffers back.
                mVEncoder.releaseOutputBuffer(index, false);
            }
        }
    }


    private void encodeToVideoTrack(int index) {
        ByteBuffer encodedData = mVEncoder.getOutputBuffer(index);

        // Codec-config data is marked as zero-length so the next check drops it instead of writing
        // it as a frame.
        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
            mBufferInfo.size = 0;
        }

        if (mBufferInfo.size == 0) {
            Log.d(TAG, "info.size == 0, drop it.");
            encodedData = null;
        } else {
            Log.d(TAG, "got buffer, info: size=" + mBufferInfo.size
                    + ", presentationTimeUs=" + mBufferInfo.presentationTimeUs
                    + ", offset=" + mBufferInfo.offset);
        }
        if (encodedData != null) {

            // Narrows the buffer to its valid bytes: offset 0 and size 4096 expose bytes 0 through
            // 4095 to the muxer.
            encodedData.position(mBufferInfo.offset);
            encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
            mMuxer.writeSampleData(mVideoTrackIndex, encodedData, mBufferInfo); // write
            Log.i(TAG, "sent " + mBufferInfo.size + " bytes to muxer...");
        }
    }

    private void resetOutputFormat() {
        // should happen before receiving buffers, and should only happen once
        if (mMuxerStarted) {
            throw new IllegalStateException("output format already changed!");
        }
        MediaFormat newFormat = mVEncoder.getOutputFormat();

        Log.i(TAG, "output format changed.\n new format: " + newFormat.toString());

        // The index from addTrack tags every later writeSampleData call; start must follow
        // addTrack, because tracks cannot be added once the muxer has started.
        mVideoTrackIndex = mMuxer.addTrack(newFormat);
        mMuxer.start();

        mMuxerStarted = true;
        Log.i(TAG, "started media muxer, videoIndex=" + mVideoTrackIndex);
    }


    private void prepareVideoEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        int frameRate = FRAME_RATE;

        // Set some required properties. The media codec may fail if these aren't defined.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // The bit rate comes from the options, which ScreenRecorder sets to 6000000 bits per
        // second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

        Log.d(TAG, "created video format: " + format);
        mVEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        // Configured with no output surface and no crypto; the encode flag makes this codec an
        // encoder. createInputSurface is only valid after configure and before start, which fixes
        // the order of these calls.
        mVEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // Get the encoders input surface
        mSurface = mVEncoder.createInputSurface();
        Log.d(TAG, "created input surface: " + mSurface);

        // start
        mVEncoder.start();
    }

    /**
     * Fields may be null when setup failed partway, so each one is checked. The muxer is stopped
     * only if it was started, since stopping a muxer that never started throws.
     */
    private void release() {
        if (mVEncoder != null) {
            mVEncoder.stop();
            mVEncoder.release();
            mVEncoder = null;
        }

        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
        if (mMuxer != null) {
            if (mMuxerStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
            mMuxer = null;
        }

        isStop.set(true);

        if (mOnRecordCompleteListener != null) {
            // getFileInfo returns null when no file was written, so the listener may receive null.
            mOnRecordCompleteListener.onRecordComplete(VideoInfoHelper.getFileInfo(mStorePath));
        }
    }
}
