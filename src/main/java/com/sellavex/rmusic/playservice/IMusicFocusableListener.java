package com.sellavex.rmusic.playservice;

/**
 * Callback pair for audio focus changes; implementers pause, duck or resume playback in response.
 */
public interface IMusicFocusableListener {


/**
 * 当通过AudioFocus回调获取到焦点的时候,系统调用该方法
 */
void onGainedAudioFocus();

/**
 * 当通过AudioFocus回调失去焦点的时候,系统调用该方法
 * @param canDuck 是否将音量减低
 */
void onLostAudioFocus(boolean canDuck);


}
