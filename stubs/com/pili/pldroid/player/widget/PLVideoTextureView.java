// Stand-in for the PLDroid video player SDK (com.pili.pldroid.player): the video view. No decoder or renderer is
// available here, so it draws nothing: it plays the given path on a clock. setVideoPath prepares it (the
// duration of a local file is read with MediaMetadataRetriever when possible; that of an http(s) path is read
// from the MP4 it serves with metadata-extractor on a worker thread and handed to the view's handler; else
// unknown = 0, as for a live stream); start() reports rendering start to the info listener, the position then
// advances with the uptime clock, and completion is reported when it reaches a known duration. A local path that
// does not exist reports an error.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.drew.imaging.mp4.Mp4MetadataReader;
import com.drew.metadata.mp4.Mp4Directory;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_FIT_PARENT = 1;

    public static final int ERROR_CODE_OPEN_FAILED = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AVOptions options = new AVOptions();
    private PLOnErrorListener errorListener;
    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    private IMediaController mediaController;
    private View bufferingIndicator;
    private View coverView;
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;

    private TextureView textureView;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    private String path;
    private boolean prepared;
    private boolean playing;
    private boolean renderingStarted;
    private long duration;
    private long position;
    private long startedAt;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options == null ? new AVOptions() : options;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    /** The cover shows until rendering starts. */
    public void setCoverView(View view) {
        coverView = view;
    }

    public void setDisplayAspectRatio(int ratio) {
        // The ratio is only stored, and nothing in this stub reads it, whereas the PLDroid view
        // scales the picture to the chosen ratio.
        aspectRatio = ratio;
    }

    /** The surface the video would be drawn on; it stays unavailable here, as nothing renders. */
    public TextureView getTextureView() {
        if (textureView == null) {
            textureView = new TextureView(getContext());
            addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return textureView;
    }

    /** Channel levels from 0 (silent) to 1 (full); there is no audio output to apply them to. */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
    }

    private static String localPath(String path) {
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path.contains("://") ? null : path;
    }

    public void setVideoPath(String path) {
        handler.removeCallbacks(complete);
        this.path = path;
        playing = false;
        renderingStarted = false;
        prepared = false;
        duration = 0;
        // Only KEY_START_POSITION is read from the options. The prepare timeout, decoder,
        // live-streaming and start-on-prepared settings change nothing in this stub, unlike the
        // PLDroid player, which applies them when it prepares.
        position = options.getInteger(AVOptions.KEY_START_POSITION, 0);
        if (path == null) {
            return;
        }
        String local = localPath(path);
        if (local != null) {
            if (!new File(local).exists()) {
                reportError();
                return;
            }
            duration = readDuration(local);
        } else if (path.startsWith("http://") || path.startsWith("https://")) {
            fetchDuration(path);
        }
        prepared = true;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
    }

    /** Headers only matter for a network fetch, which this stand-in does not make. */
    public void setVideoPath(String path, Map<String, String> headers) {
        setVideoPath(path);
    }

    public void setVideoURI(Uri uri) {
        setVideoPath(uri == null ? null : uri.toString());
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        setVideoURI(uri);
    }

    private static long readDuration(String file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    /** Reads the duration of the MP4 at url off the main thread; the view takes it if it still has that path. */
    private void fetchDuration(final String url) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final long read = readNetworkDuration(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (read > 0 && url.equals(path)) {
                            durationKnown(read);
                        }
                    }
                });
            }
        }, "PLVideoTextureView duration");
        worker.setDaemon(true);
        worker.start();
    }

    /** 0 when the path serves no length (a live stream) or no MP4 with a duration. */
    private static long readNetworkDuration(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getContentLengthLong() < 0) {
                return 0;
            }
            try (InputStream in = connection.getInputStream()) {
                Mp4Directory movie = Mp4MetadataReader.readMetadata(in).getFirstDirectoryOfType(Mp4Directory.class);
                if (movie == null || !movie.containsTag(Mp4Directory.TAG_DURATION)
                        || !movie.containsTag(Mp4Directory.TAG_TIME_SCALE)) {
                    return 0;
                }
                return movie.getLong(Mp4Directory.TAG_DURATION) * 1000 / movie.getLong(Mp4Directory.TAG_TIME_SCALE);
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void durationKnown(long value) {
        duration = value;
        if (playing) {
            handler.postDelayed(complete, duration - getCurrentPosition());
        }
    }

    private void reportError() {
        final PLOnErrorListener listener = errorListener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_CODE_OPEN_FAILED);
                }
            });
        }
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (duration > 0) {
            handler.postDelayed(complete, duration - position);
        }
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bufferingIndicator != null) {
                        bufferingIndicator.setVisibility(View.GONE);
                    }
                    if (coverView != null) {
                        coverView.setVisibility(View.GONE);
                    }
                    if (infoListener != null) {
                        infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(complete);
        playing = false;
        prepared = false;
        renderingStarted = false;
        path = null;
        position = 0;
        duration = 0;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public void seekTo(long pos) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, duration > 0 ? Math.min(pos, duration) : pos);
        if (wasPlaying) {
            start();
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        // This stub gives a fixed 100 once prepared and 0 before, whereas the PLDroid player
        // reports how much of the stream it has actually buffered.
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return duration > 0;
    }

    @Override
    public boolean canSeekForward() {
        return duration > 0;
    }
}
