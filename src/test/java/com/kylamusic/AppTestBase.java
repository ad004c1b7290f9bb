/*
 * Base for the app's Robolectric tests. Before each test it starts the local catalog server, makes
 * the shadow MediaPlayer treat any source as 1000 ms long, and builds the launcher activity; after
 * each test it tears the activity down and then stops the server. The helpers let tests wait for
 * asynchronous loading by idling the main looper in a polling loop, reach the app's current
 * MediaPlayer through reflection, and lay out a RecyclerView so that a row's view exists and can
 * be clicked.
 */
package com.kylamusic;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import catalogserver.CatalogServer;

import com.sellavex.rmusic.dataMng.MusicDataMng;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Starts the catalog server and the launcher activity as the app starts; the host's media player is
 * told that every data source is a one-second track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected CatalogServer server;
    protected ActivityController<YPYMainActivity> controller;
    protected YPYMainActivity activity;

    @Before
    public void startApp() throws Exception {
        // Started before the activity is built, so the server is already listening for any request
        // the activity sends.
        server = CatalogServer.start(CatalogServer.DEFAULT_PORT);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // 1000 is the duration in milliseconds and 0 the preparation delay, so preparing
                // any source completes at once.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // setup() takes the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(YPYMainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopApp() {
        // The activity goes through pause, stop and destroy in lifecycle order before the server
        // stops, so its teardown runs while the server is still up.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task queued on the main thread, such as results posted back from
            // background threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            Boolean ok;
            try {
                ok = condition.call();
            } catch (RuntimeException e) {
                ok = false;
            }
            if (Boolean.TRUE.equals(ok)) return;
            // After 10000 ms of polling, the wait fails with timed out.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The short sleep gives background threads and the server time to deliver their work
            // between polls.
            Thread.sleep(20);
        }
    }

    protected boolean shown(int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    /**
     * The host's view of the app's current MediaPlayer.
     */
    protected ShadowMediaPlayer player() throws Exception {
        // mMediaPlayer is private in MusicDataMng, so it is read by reflection from the object
        // that MusicDataMng.getInstance returns.
        Field field = MusicDataMng.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        return shadowOf((MediaPlayer) field.get(MusicDataMng.getInstance()));
    }

    protected RecyclerView loaded(final RecyclerView list) throws Exception {
        // Waits until the adapter reports at least one item.
        waitFor(() -> count(list) > 0);
        return list;
    }

    protected int count(RecyclerView list) {
        // A list that has no adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Lays the list out and returns the view of its row at position.
     */
    protected View row(RecyclerView list, int position) {
        // The width is exactly 1080 px and the height at most 4000 px, so only rows that fall
        // within the first 4000 px get a view holder; a row beyond that has none, and the call
        // below throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
