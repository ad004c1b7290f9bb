package com.sellavex.rmusic.playservice;

/**
 * Constants of the music player.
 */
public interface IYPYMusicConstant {
    /**
     * Volume while another sound may play over a lowered one (audio focus lost with ducking).
     */
    float DUCK_VOLUME = 0.1f;
}
