package com.kylamusic;

import android.app.Application;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sellavex.rmusic.model.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * The application: sets up the image loader and opens the store of saved playlists.
 */
public class XMusicApplication extends Application {
    public static final String TAG = XMusicApplication.class.getSimpleName();
    private BoxStore boxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity starts, so screens can use the shared ImageLoader from their
        // first frame.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        boxStore = MyObjectBox.builder().build();
        setupAnalystics("Start");
    }

    /**
     * The one store opened in onCreate, which all playlist saves go through; it is null before
     * onCreate has run.
     */
    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * Stand-in for the analytics service: logs the screen's name.
     */
    public void setupAnalystics(String screen) {
        Log.i(TAG, "screen: " + screen);
    }
}
