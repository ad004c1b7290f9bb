/*
 * Plays one track at a time from a shared list through a single MediaPlayer, reached through the
 * getInstance singleton. Callers set the list and then call play with an index. Preparation is
 * asynchronous: onPrepared starts playback, and onCompletion moves to the next index until the
 * list ends. State changes go to one registered listener, the position is sent every second on the
 * main thread, and audio focus changes pause, duck or resume playback.
 */
package com.sellavex.rmusic.dataMng;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.sellavex.rmusic.listener.IDBMusicPlayerListener;
import com.sellavex.rmusic.model.TrackModel;
import com.sellavex.rmusic.playservice.IMusicFocusableListener;
import com.sellavex.rmusic.playservice.IYPYMusicConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the playing list and plays it with a MediaPlayer, one track after the other, from the
 * track's saved bytes when it has them, else from its stream link.
 */
public class MusicDataMng implements IMusicFocusableListener, IYPYMusicConstant,
        AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static MusicDataMng instance;

    private ArrayList<TrackModel> listPlayingTrackObjects;
    /**
     * -1 means no track; getCurrentTrackObject returns null for any index outside the list.
     */
    private int currentIndex = -1;
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    /**
     * True only between onPrepared and the next release. MediaPlayer rejects start, pause or
     * position calls before preparation, so each such call checks this flag.
     */
    private boolean isPrepared;
    /**
     * Marks a pause caused by losing focus, so regaining focus resumes it while a pause from
     * togglePlay stays paused.
     */
    private boolean isPausedByFocusLoss;
    private IDBMusicPlayerListener playerListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdatePos = new Runnable() {
        @Override
        public void run() {
            // The runnable stops reposting once playback pauses, which is why start posts it
            // again.
            if (mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying()) {
                if (playerListener != null) playerListener.onPlayerUpdatePos(mMediaPlayer.getCurrentPosition());
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public static synchronized MusicDataMng getInstance() {
        if (instance == null) {
            instance = new MusicDataMng();
        }
        return instance;
    }

    public ArrayList<TrackModel> getListPlayingTrackObjects() {
        return listPlayingTrackObjects;
    }

    public void setListPlayingTrackObjects(ArrayList<TrackModel> listPlayingTrackObjects) {
        this.listPlayingTrackObjects = listPlayingTrackObjects;
    }

    public TrackModel getCurrentTrackObject() {
        return listPlayingTrackObjects != null && currentIndex >= 0 && currentIndex < listPlayingTrackObjects.size()
                ? listPlayingTrackObjects.get(currentIndex) : null;
    }

    public void setPlayerListener(IDBMusicPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * Plays the track at index of the playing list.
     */
    public void play(Context context, int index) {
        // Stored as the application context so the singleton keeps no activity alive.
        mContext = context.getApplicationContext();
        // Releasing first keeps at most one MediaPlayer. An index outside the list then leaves
        // nothing playing, and the listener is not told.
        releasePlayer();
        currentIndex = index;
        TrackModel track = getCurrentTrackObject();
        if (track == null) {
            return;
        }
        if (playerListener != null) {
            playerListener.onPlayerUpdateStatus();
            playerListener.onPlayerLoading();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            if (track.songdata != null) {
                // The saved bytes are written to a cache file named by track id, overwritten on
                // each play, because setDataSource is given a path here.
                File file = new File(mContext.getCacheDir(), "track_" + track.getId());
                FileOutputStream out = new FileOutputStream(file);
                out.write(track.songdata);
                out.close();
                mMediaPlayer.setDataSource(file.getAbsolutePath());
            } else {
                mMediaPlayer.setDataSource(track.getLink());
            }
            // prepareAsync returns at once; onPrepared starts playback, and onError reports a
            // failure.
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Any failure while setting the source is handled the same way as a player error.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void togglePlay() {
        // Ignored while nothing is loaded or the player is still preparing.
        if (mMediaPlayer == null || !isPrepared) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            start();
        }
        if (playerListener != null) playerListener.onPlayerUpdateState(mMediaPlayer.isPlaying());
    }

    private void start() {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        isPausedByFocusLoss = false;
        mMediaPlayer.start();
        mHandler.post(mUpdatePos);
    }

    /**
     * Stops playing and tells the screen.
     */
    public void stop() {
        releasePlayer();
        if (mContext != null) {
            ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        }
        if (playerListener != null) playerListener.onPlayerStop();
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mUpdatePos);
        isPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        start();
        if (playerListener != null) {
            playerListener.onPlayerStopLoading();
            playerListener.onPlayerUpdateState(true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example: with three tracks at index 1, it plays index 2; at index 2, 3 < 3 fails and
        // playback stops.
        if (listPlayingTrackObjects != null && currentIndex + 1 < listPlayingTrackObjects.size()) {
            play(mContext, currentIndex + 1);
        } else {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        if (playerListener != null) {
            playerListener.onPlayerStopLoading();
            playerListener.onPlayerError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            onGainedAudioFocus();
        } else if (focusChange < 0) {
            onLostAudioFocus(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        }
    }

    @Override
    public void onGainedAudioFocus() {
        if (mMediaPlayer != null && isPrepared) {
            // Full volume undoes any ducking, and only a pause caused by focus loss is resumed.
            mMediaPlayer.setVolume(1f, 1f);
            if (isPausedByFocusLoss) {
                start();
                if (playerListener != null) playerListener.onPlayerUpdateState(true);
            }
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        if (mMediaPlayer == null || !isPrepared || !mMediaPlayer.isPlaying()) {
            return;
        }
        // A duckable loss lowers the volume and keeps playing; any other loss pauses.
        if (canDuck) {
            mMediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
        } else {
            mMediaPlayer.pause();
            isPausedByFocusLoss = true;
            if (playerListener != null) playerListener.onPlayerUpdateState(false);
        }
    }
}
