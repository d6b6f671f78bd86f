/*
 * Drives one SurfaceView through two uses: a camera preview that MediaRecorder records into an
 * MP4, then looping playback of that clip with MediaPlayer. The expected order is setSurfaceView
 * and setOutputDirectory, then prepare, startRecord and stopRecord, then playVideo or
 * deleteVideoObject. stopRecord releases the camera, so another clip needs prepare again. The
 * camera, recorder and player all draw on the same holder, so playing releases the camera and
 * losing the surface releases both. Failures go to the OnErrorListener, and readiness with sizes
 * goes to the OnPreparedListener; both listeners are optional.
 */
package ucux.app.activitys;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Records a short clip with the camera into a surface view, and plays it back there: camera
 * preview, MediaRecorder, a thumbnail of the first frame and a looping MediaPlayer.
 */
public class RecorderVideoHelper implements SurfaceHolder.Callback {

    public interface OnErrorListener {
        void onVideoError(int what, int extra);
    }

    public interface OnPreparedListener {
        void onRecordPrepared(int width, int height);

        void onPlayPrepared(int width, int height);
    }

    private static final int PREFERRED_WIDTH = 640;

    private OnErrorListener onErrorListener;
    private OnPreparedListener onPreparedListener;
    private SurfaceView surfaceView;
    /**
     * Whether the holder has a valid surface; the holder callbacks below keep it up to date.
     */
    private boolean surfaceReady;
    /**
     * Set when prepare is called before the surface exists, so surfaceCreated can run it then.
     */
    private boolean prepareWhenReady;

    private Camera camera;
    private boolean frontCamera;
    private boolean flashOn;
    private MediaRecorder recorder;
    private MediaPlayer player;

    private String videoPath;
    private String thumbnailPath;
    private int videoWidth;
    private int videoHeight;
    /**
     * The elapsedRealtime value when recording began; stopRecord subtracts it to get
     * videoDuration.
     */
    private long recordStart;
    /**
     * Clip length in milliseconds. 0 means there is no usable clip, which isVideoExists checks.
     */
    private int videoDuration;

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setSurfaceView(SurfaceView view) {
        this.surfaceView = view;
        view.getHolder().addCallback(this);
        // The surface may already exist when the view is handed over, and surfaceCreated does not
        // fire for a callback added after that.
        surfaceReady = view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid();
    }

    /**
     * Opens the camera and shows its preview; waits for the surface when it is not there yet.
     */
    public void prepare() {
        if (!surfaceReady) {
            prepareWhenReady = true;
            return;
        }
        prepareWhenReady = false;
        try {
            // Any open camera is released first, so switchCamera can reopen with the other facing.
            releaseCamera();
            camera = Camera.open(findCamera(frontCamera));
            Camera.Parameters params = camera.getParameters();
            // When a size is picked, both the preview and the later recording use it; otherwise
            // the recording keeps the recorder's default size.
            Camera.Size size = pickSize(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
                videoWidth = size.width;
                videoHeight = size.height;
            }
            camera.setParameters(params);
            // Turns the preview 90 degrees for a portrait screen; the recording's orientation is
            // set separately, in startRecord.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            if (onPreparedListener != null) {
                // Sizes are at least 1, so a listener working out a ratio never divides by 0, even
                // when no preview size was found.
                onPreparedListener.onRecordPrepared(Math.max(videoWidth, 1), Math.max(videoHeight, 1));
            }
        } catch (Exception e) {
            error(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        }
    }

    private static int findCamera(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        // Falls back to camera 0 when no camera faces the wanted way.
        return 0;
    }

    private static Camera.Size pickSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) return null;
        Camera.Size best = sizes.get(0);
        for (Camera.Size s : sizes) {
            // Takes the width closest to 640, keeping the first on a tie. Among 1280, 720 and 480,
            // 720 is 80 off and wins over 480, which is 160 off.
            if (Math.abs(s.width - PREFERRED_WIDTH) < Math.abs(best.width - PREFERRED_WIDTH)) best = s;
        }
        return best;
    }

    /**
     * The clip goes to dir/tag.mp4 and its first frame to dir/tag.jpg.
     */
    public void setOutputDirectory(String dir, String tag) {
        File folder = new File(dir);
        // Creates the folder if needed; the paths are set whether or not that works.
        folder.mkdirs();
        videoPath = new File(folder, tag + ".mp4").getAbsolutePath();
        thumbnailPath = new File(folder, tag + ".jpg").getAbsolutePath();
    }

    public void startRecord() {
        if (camera == null || videoPath == null) return;
        try {
            // The camera must be unlocked before MediaRecorder can use it. The setters follow the
            // order MediaRecorder demands: sources, then output format, then encoders, then size,
            // output and preview, then prepare and start.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (videoWidth > 0 && videoHeight > 0) recorder.setVideoSize(videoWidth, videoHeight);
            // Tags the file with a rotation so players show it upright: 270 for the front camera,
            // 90 for the back.
            recorder.setOrientationHint(frontCamera ? 270 : 90);
            recorder.setOutputFile(videoPath);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.setOnErrorListener((mr, what, extra) -> error(what, extra));
            recorder.prepare();
            recorder.start();
            // Timing starts only after start has succeeded.
            recordStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            // On failure the half-built recorder is freed and the camera is locked again, so the
            // preview can keep using it.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            camera.lock();
            error(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Ends the clip, keeps its length and first frame, and lets the camera go.
     */
    public void stopRecord() {
        if (recorder == null) return;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written: the clip is empty
            stopped = false;
        }
        recorder.release();
        recorder = null;
        if (stopped) {
            // For example, starting at 10000 ms and stopping at 13500 ms gives 3500.
            videoDuration = (int) (SystemClock.elapsedRealtime() - recordStart);
            saveThumbnail();
        } else {
            videoDuration = 0;
            // The unusable file is removed, and a duration of 0 makes isVideoExists false.
            new File(videoPath).delete();
        }
        // The camera is given up after every stop, so recording again needs prepare.
        releaseCamera();
    }

    private void saveThumbnail() {
        // The thumbnail is read back from the written file, so it comes from the finished clip; it
        // is saved as JPEG at quality 85.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bmp == null) return;
        try (FileOutputStream out = new FileOutputStream(thumbnailPath)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            // A failed write clears the path, so getVideoThumbnail then returns null.
            thumbnailPath = null;
        }
    }

    public void playVideo() {
        // Needs a finished clip with a duration above 0 and a live surface; otherwise it does
        // nothing.
        if (!isVideoExists() || !surfaceReady) return;
        // The camera and any older player are freed first, because both draw on the same surface.
        releaseCamera();
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(videoPath);
            player.setDisplay(surfaceView.getHolder());
            player.setLooping(true);
            // Playback starts once the async preparation is done, and loops until releasePlayer.
            player.setOnPreparedListener(mp -> {
                mp.start();
                if (onPreparedListener != null) {
                    onPreparedListener.onPlayPrepared(Math.max(mp.getVideoWidth(), 1), Math.max(mp.getVideoHeight(), 1));
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                error(what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call a
                // completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (IOException e) {
            // A file that cannot be opened is reported as an IO error.
            error(MediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void deleteVideoObject() {
        releasePlayer();
        // The files are deleted but their paths are kept, so a new clip can be recorded under the
        // same names. A duration of 0 makes isVideoExists false.
        if (videoPath != null) new File(videoPath).delete();
        if (thumbnailPath != null) new File(thumbnailPath).delete();
        videoDuration = 0;
    }

    public boolean isVideoExists() {
        return videoPath != null && new File(videoPath).exists() && videoDuration > 0;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        // A newly opened camera starts with its light off, so the flag is reset to match.
        flashOn = false;
        prepare();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void toggleFlashMode() {
        if (camera == null) return;
        flashOn = !flashOn;
        Camera.Parameters params = camera.getParameters();
        // Torch mode keeps the light on through preview and recording.
        params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
    }

    private void error(int what, int extra) {
        if (onErrorListener != null) onErrorListener.onVideoError(what, extra);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoThumbnail() {
        return thumbnailPath;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Runs a prepare that was waiting for the surface.
        if (prepareWhenReady) prepare();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera and player lose their drawing target along with the surface. A later
        // surfaceCreated reopens the camera only when a prepare was deferred.
        releaseCamera();
        releasePlayer();
    }
}
