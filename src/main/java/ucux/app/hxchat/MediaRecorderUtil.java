package ucux.app.hxchat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

/**
 * Records a voice message (AMR) into a given file and, while recording, posts the microphone level 0..13 to
 * the handler (as Message.what) every 100 ms.
 */
public class MediaRecorderUtil {

    private static final int LEVELS = 14;

    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private File file;

    public MediaRecorderUtil(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording into dirPath/fileName; returns the file's path. */
    public String startRecording(Context context, String dirPath, String fileName) throws Exception {
        discardRecording();
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dirPath);
        }
        file = new File(dir, fileName);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recording = true;
        recorder.start();
        handler.post(levelPoster);
        return file.getAbsolutePath();
    }

    private final Runnable levelPoster = new Runnable() {
        @Override
        public void run() {
            MediaRecorder r = recorder;
            if (!recording || r == null) {
                return;
            }
            int level;
            try {
                level = r.getMaxAmplitude() * LEVELS / 32768;
            } catch (RuntimeException e) {
                level = 0;
            }
            handler.sendEmptyMessage(Math.max(0, Math.min(LEVELS - 1, level)));
            handler.postDelayed(this, 100);
        }
    };

    /** Stops the recorder and releases it; the file written so far stays. */
    public void discardRecording() {
        handler.removeCallbacks(levelPoster);
        if (recorder != null) {
            try {
                if (recording) {
                    recorder.stop();
                }
            } catch (RuntimeException e) {
                // stopped before any data was written
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
    }

    /** The file of the last recording; throws when nothing was recorded. */
    public String getVoiceFilePath() {
        if (file == null || !file.exists()) {
            throw new IllegalStateException("no voice recorded");
        }
        return file.getAbsolutePath();
    }
}
