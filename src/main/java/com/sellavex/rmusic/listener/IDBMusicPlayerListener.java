/*
 * Callbacks a music player reports through: play state, position, status, loading, stop and error
 * events.
 */
package com.sellavex.rmusic.listener;

public interface IDBMusicPlayerListener {
    void onPlayerUpdateState(boolean isPlaying);
    void onPlayerUpdatePos(int pos);
    void onPlayerUpdateStatus();
    void onPlayerStopLoading();
    void onPlayerStop();
    void onPlayerLoading();
    void onPlayerError();
}
