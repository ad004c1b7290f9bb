/*
 * Callback with one action that takes no arguments and returns nothing.
 */
package com.sellavex.rmusic.task;

public interface IYPYCallback {
    public void onAction();
}
