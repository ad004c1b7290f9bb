/*
 * Checks saving music for offline use through the album's save-all button and a chart row's
 * Download menu item. Each one stores a PlaylistModel named after the album in the application's
 * ObjectBox store, holding tracks whose audio and cover bytes came from the test server. A
 * progress dialog shows while saving, and a toast reports the result. The last case plays a saved
 * track with the server stopped and checks that the player reads a cache file written from those
 * bytes.
 */
package com.kylamusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.dataMng.MusicDataMng;
import com.sellavex.rmusic.model.PlaylistModel;
import com.sellavex.rmusic.model.TrackModel;
import com.sellavex.rmusic.view.AlbumListWidget;
import com.sellavex.rmusic.view.SongsListWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SavingTest extends AppTestBase {

    private List<PlaylistModel> stored() {
        // Reads every stored playlist again on each call, so tests see the store as it is after
        // the latest save.
        return ((XMusicApplication) activity.getApplication()).getBoxStore().boxFor(PlaylistModel.class).getAll();
    }

    /** A track's bytes as the server sends them: WAV audio and a PNG cover. */
    private void assertHasBytes(TrackModel track) {
        // WAV data starts with the ASCII tag RIFF, and PNG data starts with one non-ASCII byte
        // followed by PNG, hence the read from offset 1.
        assertEquals("RIFF", new String(track.songdata, 0, 4));
        assertEquals("PNG", new String(track.imagedata, 1, 3));
    }

    /** Picks Download in a chart track's menu and waits until the progress dialog is gone. */
    private void clickDownload(int position) throws Exception {
        RecyclerView songs = ((SongsListWidget) activity.findViewById(R.id.mRecyclerViewSongs)).getRecyclerView();
        row(loaded(songs), position).findViewById(R.id.img_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The track menu must hold exactly one item, Download; its click listener is then invoked
        // through the popup shadow instead of a real menu tap.
        assertEquals(1, popup.getMenu().size());
        MenuItem download = popup.getMenu().getItem(0);
        assertEquals("Download", download.getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(download);
        // The wait ends only when the latest dialog, the one the download opened, has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private PlaylistModel downloadChartTrack(int position) throws Exception {
        clickDownload(position);
        // Expects exactly one playlist, which holds only if the store had none before this
        // download.
        assertEquals(1, stored().size());
        return stored().get(0);
    }

    @Test
    public void downloadWithTheServerDownStoresNothingAndSaysSo() throws Exception {
        // The chart rows must be loaded before the server stops, so that only the download itself
        // meets the dead server.
        loaded(((SongsListWidget) activity.findViewById(R.id.mRecyclerViewSongs)).getRecyclerView());
        server.stop();
        clickDownload(0);
        assertTrue(stored().isEmpty());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAllStoresTheAlbumWithItsBytes() throws Exception {
        RecyclerView albums = ((AlbumListWidget) activity.findViewById(R.id.mRecyclerViewAlbums)).getRecyclerView();
        row(loaded(albums), 0).findViewById(R.id.card_view).performClick();
        waitFor(() -> count(((SongsListWidget) activity.findViewById(R.id.songlist)).getRecyclerView()) == 3);
        View save = activity.findViewById(R.id.songlist).findViewById(R.id.fb_save);
        assertTrue(save.isShown());
        save.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        // The progress dialog is titled with the album name and stays open until saving finishes.
        assertEquals("Night Drive", shadowOf((AlertDialog) dialog).getTitle().toString());
        waitFor(() -> !dialog.isShowing());

        List<PlaylistModel> playlists = stored();
        assertEquals(1, playlists.size());
        assertEquals("Night Drive", playlists.get(0).getName());
        List<String> titles = new ArrayList<>();
        for (TrackModel track : playlists.get(0).listTrackdb) {
            titles.add(track.getTitle());
            assertHasBytes(track);
        }
        // Tracks are stored in album order, and each carries both audio and cover bytes.
        assertEquals(Arrays.asList("Night Train", "City After Dark", "Owl Song"), titles);
        assertEquals("Saved Night Drive", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuDownloadStoresTheTrackInAPlaylistNamedAfterItsAlbum() throws Exception {
        PlaylistModel playlist = downloadChartTrack(0);
        assertEquals("Night Drive", playlist.getName());
        // A single download makes a one-track playlist named after the track's album, not after
        // the track.
        assertEquals(1, playlist.listTrackdb.size());
        assertEquals("Night Train", playlist.listTrackdb.get(0).getTitle());
        assertHasBytes(playlist.listTrackdb.get(0));
        assertEquals("Saved Night Drive", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTrackPlaysFromItsBytesWithTheServerStopped() throws Exception {
        // Row 1 is Paper Skies; the server is stopped afterwards, so any network read during
        // playback would fail.
        downloadChartTrack(1);
        server.stop();
        TrackModel track = stored().get(0).listTrackdb.get(0);
        activity.startPlayingList(track, null);
        waitFor(MusicDataMng.getInstance()::isPlaying);
        assertEquals("Paper Skies", ((TextView) activity.findViewById(R.id.tv_player_title)).getText().toString());

        DataSource source = player().getDataSource();
        File file = new File(activity.getCacheDir(), "track_" + track.getId());
        // The player must be given a cache-directory file named track_ plus the track id rather
        // than the track's remote audio link, and that file must hold exactly the stored songdata
        // bytes.
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), source);
        assertFalse(source.equals(DataSource.toDataSource("http://127.0.0.1:8099/audio/304.wav")));
        assertArrayEquals(track.songdata, Files.readAllBytes(file.toPath()));
    }
}
