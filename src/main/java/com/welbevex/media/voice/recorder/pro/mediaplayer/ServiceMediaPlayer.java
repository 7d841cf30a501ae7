package com.welbevex.media.voice.recorder.pro.mediaplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

import unnamed.PlaybackCompletionListener;

/**
 * Plays one recording at a time for the list and the player screens. The screens send commands
 * through sendCommand (1 play path from position or the start, 2 pause, 3 resume, 5 seek to
 * position, 6 acknowledge a start) and read the state through the static getters. A started
 * track is reported as message 1 to the list while it is visible, otherwise to the player;
 * the end of a track goes the same way through PlaybackCompletionListener.
 */
public class ServiceMediaPlayer extends Service {
    private static final String EXTRA_COMMAND = "command";
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_POSITION = "position";

    private static MediaPlayer mediaPlayer;

    /** True until command 1 succeeds, and again after stop or onDestroy. */
    public static boolean isStopped = true;
    /** True while the list screen is in the foreground; decides which screen gets the messages. */
    public static boolean isListVisible = false;
    /** Set by PlaybackCompletionListener, cleared when a track is started or resumed. */
    public static boolean playbackCompleted = false;

    public static void sendCommand(Context context, String path, int command, int position) {
        Intent intent = new Intent(context, ServiceMediaPlayer.class);
        intent.putExtra(EXTRA_COMMAND, command);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_POSITION, position);
        context.startService(intent);
    }

    /**
     * Releases the player at once, so isPlaying and the positions read as stopped right after the
     * call, then ends the service.
     */
    public static void stop(Context context) {
        releasePlayer();
        isStopped = true;
        context.stopService(new Intent(context, ServiceMediaPlayer.class));
    }

    /** Plays the current track again from its start (repeat without auto-next). */
    public static void restart() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            playbackCompleted = false;
        }
    }

    public static boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public static int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public static int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    private static void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static void sendToScreen(int what) {
        if (isListVisible) {
            ListFileActivity.sendMessage(what, -1);
        } else {
            FilePlayActivity.sendHandlerMessage(what, -1);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        int position = intent.getIntExtra(EXTRA_POSITION, -1);
        switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
            case 1:
                play(intent.getStringExtra(EXTRA_PATH), position);
                break;
            case 2:
                if (isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
            case 3:
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    playbackCompleted = false;
                }
                break;
            case 5:
                if (mediaPlayer != null && position >= 0) {
                    mediaPlayer.seekTo(position);
                }
                break;
            default:
                // 6: the screen has shown the started track; nothing more to do.
                break;
        }
        return START_NOT_STICKY;
    }

    private void play(String path, int position) {
        releasePlayer();
        if (path == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new PlaybackCompletionListener());
            player.prepare();
            if (position >= 0) {
                player.seekTo(position);
            }
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            isStopped = true;
            return;
        }
        mediaPlayer = player;
        isStopped = false;
        playbackCompleted = false;
        sendToScreen(1);
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        isStopped = true;
        super.onDestroy();
    }
}
