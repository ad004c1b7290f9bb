package com.sellavex.rmusic.constants;

/**
 * Settings shared by the screens.
 */
public interface IXMusicConstants {
    /**
     * Base URL of the music catalog service; it runs on this machine.
     */
    String URL_MUSIC_CATALOG = "http://127.0.0.1:8099/";
}
