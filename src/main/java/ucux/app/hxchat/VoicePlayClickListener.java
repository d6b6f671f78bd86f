/*
 * Toggles playback of one voice message per row. The two static fields are shared by every
 * instance and point at the one voice playing, so onClick can stop it before starting its own.
 * playVoice starts a MediaPlayer and marks the message listened. stopPlayVoice runs after a tap,
 * at the end of playback or on a failure; it releases the player and redraws the list through the
 * adapter.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

/**
 * Plays a voice message when its row is tapped. Only one voice plays at a time: a tap on
 * another voice stops the current one first, a tap on the playing one stops it. A received
 * voice is marked listened and its unread dot hidden once played.
 */
public class VoicePlayClickListener implements View.OnClickListener {

    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentPlayListener = null;

    private final EMMessage message;
    private final ImageView voiceIconView;
    private final ImageView unreadView;
    private final BaseAdapter adapter;
    private MediaPlayer mediaPlayer;

    public VoicePlayClickListener(EMMessage message, ImageView voiceIconView, ImageView unreadView,
                                  BaseAdapter adapter, Activity activity, String info) {
        this.message = message;
        this.voiceIconView = voiceIconView;
        this.unreadView = unreadView;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentPlayListener != null) {
            // Message ids decide whether the tap is on the playing voice; a null id never counts
            // as the same.
            boolean same = currentPlayListener.message.getMsgId() != null
                    && currentPlayListener.message.getMsgId().equals(message.getMsgId());
            currentPlayListener.stopPlayVoice();
            if (same) return;
        }
        String path = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
        // A tap on a voice whose file is not on the device yet does nothing.
        if (path != null && new File(path).exists()) {
            playVoice(path);
        }
    }

    public void playVoice(String filePath) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            // Prepared synchronously, so a bad file fails here and lands in the catch.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // Set before start so the next tap on any row finds this listener to stop.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()) {
                message.setListened(true);
                if (unreadView != null) {
                    unreadView.setVisibility(View.INVISIBLE);
                }
            }
            voiceIconView.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
            // Resets the icon, the player and the shared state after a failure at any step.
            stopPlayVoice();
        }
    }

    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            try {
                // stop throws when the player never started, e.g. after prepare failed. The
                // exception is ignored so release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        voiceIconView.setSelected(false);
        isPlaying = false;
        // Clears the shared pointer only when it is this listener, leaving a newer player's entry
        // in place.
        if (currentPlayListener == this) {
            currentPlayListener = null;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
