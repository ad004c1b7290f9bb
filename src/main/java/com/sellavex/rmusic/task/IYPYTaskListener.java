package com.sellavex.rmusic.task;

/**
 * Lifecycle hooks for a task, called before, during and after its background work.
 */
public interface IYPYTaskListener {


    /**
     * The task is finish
     */
    public void onPostExcute();

    /**
     * The task is getting prepared
     */
    public void onPreExcute();

    /**
     * The task it's going on background
     */
    void onDoInBackground();
}
