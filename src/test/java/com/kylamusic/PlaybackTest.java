/*
 * Drives playback the way a user would, by tapping chart rows, album and genre play-all buttons
 * and the player bar. Each result is checked in three places: MusicDataMng's playing state and
 * lists, the shadow MediaPlayer's data source, state and volume, and the texts of the player bar.
 * A few cases call startPlayingList or onAudioFocusChange directly, and the failure case fires the
 * player's error listener by hand. Checks that follow a click without a wait rely on the change
 * happening before performClick returns.
 */
package com.kylamusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.dataMng.MusicDataMng;
import com.sellavex.rmusic.fragment.FragmentYPYGenre;
import com.sellavex.rmusic.model.TrackModel;
import com.sellavex.rmusic.playservice.IYPYMusicConstant;
import com.sellavex.rmusic.view.AlbumListWidget;
import com.sellavex.rmusic.view.SongsListWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaybackTest extends AppTestBase {
    private static final String BROKEN_LINK = "http://127.0.0.1:8099/audio/999.wav";
    /**
     * Holds the MusicDataMng instance that getInstance returns when the test object is built;
     * every test reads playing state and lists from it.
     */
    private final MusicDataMng music = MusicDataMng.getInstance();

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the chart's tracks and waits until it plays. */
    private void tapChartTrack(int position) throws Exception {
        RecyclerView songs = ((SongsListWidget) activity.findViewById(R.id.mRecyclerViewSongs)).getRecyclerView();
        row(loaded(songs), position).findViewById(R.id.card_view).performClick();
        waitFor(music::isPlaying);
    }

    private RecyclerView genres() throws Exception {
        // Searches the attached fragments for the Genres page and returns its list, so that tab's
        // fragment must be attached; otherwise the test fails with an AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentYPYGenre) {
                return loaded((RecyclerView) f.getView().findViewById(R.id.content));
            }
        }
        throw new AssertionError("no Genres page");
    }

    private List<String> playingTitles() {
        List<String> titles = new ArrayList<>();
        // Titles come out in playing-list order, so the list comparisons below check order as well
        // as contents.
        for (TrackModel t : music.getListPlayingTrackObjects()) titles.add(t.getTitle());
        return titles;
    }

    @Test
    public void tappedChartTrackPlaysAndTheBarShowsIt() throws Exception {
        tapChartTrack(0);
        TrackModel track = music.getCurrentTrackObject();
        assertEquals("Night Train", track.getTitle());
        // The player must be given exactly the track's link, converted the same way Robolectric
        // keys its data sources.
        assertEquals(DataSource.toDataSource(track.getLink()), player().getDataSource());
        assertTrue(shown(R.id.layout_player));
        assertEquals("Night Train", text(R.id.tv_player_title));
        assertEquals("The Night Owls", text(R.id.tv_player_artist));
        // Pause while playing and a hidden progress view show that the bar has left its preparing
        // state.
        assertEquals("Pause", text(R.id.btn_player_play));
        assertFalse(shown(R.id.progress_player));
    }

    @Test
    public void albumPlayAllPlaysTheFirstTrackThenTheNext() throws Exception {
        RecyclerView albums = ((AlbumListWidget) activity.findViewById(R.id.mRecyclerViewAlbums)).getRecyclerView();
        row(loaded(albums), 0).findViewById(R.id.card_view).performClick();
        // Three rows means the album page holds all its tracks before play-all is pressed.
        waitFor(() -> count(((SongsListWidget) activity.findViewById(R.id.songlist)).getRecyclerView()) == 3);
        activity.findViewById(R.id.songlist).findViewById(R.id.fb_play).performClick();
        waitFor(music::isPlaying);
        assertEquals("Night Train", text(R.id.tv_player_title));

        // the one-second track runs to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> music.isPlaying() && "City After Dark".equals(text(R.id.tv_player_title)));
        // Moving on to the next track keeps the whole album as the playing list rather than
        // cutting it down to the current track.
        assertEquals(Arrays.asList("Night Train", "City After Dark", "Owl Song"), playingTitles());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        tapChartTrack(0);
        // Pause and resume are checked straight after each click, so the toggle must act on both
        // MusicDataMng and the shadow player before performClick returns.
        activity.findViewById(R.id.btn_player_play).performClick();
        assertFalse(music.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        assertEquals("Play", text(R.id.btn_player_play));

        activity.findViewById(R.id.btn_player_play).performClick();
        assertTrue(music.isPlaying());
        assertEquals("Pause", text(R.id.btn_player_play));
    }

    @Test
    public void genrePlayAllPlaysItsFirstSong() throws Exception {
        row(genres(), 0).findViewById(R.id.genre_play_all).performClick();
        waitFor(music::isPlaying);
        // The first genre's play-all starts its first song and makes all four of its songs, in
        // genre order, the playing list.
        assertEquals("Paper Skies", text(R.id.tv_player_title));
        assertEquals(Arrays.asList("Paper Skies", "Blue Morning", "Summer Night", "Quiet Rooms"), playingTitles());
    }

    @Test
    public void trackThatFailsToPrepareIsReported() throws Exception {
        TrackModel broken = new TrackModel(999, "Lost Song", 1, BROKEN_LINK, "Night Drive", "201",
                "The Night Owls", "102", null, null);
        // the link never prepares; the platform then reports the failure to the error listener
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BROKEN_LINK), new ShadowMediaPlayer.MediaInfo(1000, -1));
        // A null list plays the broken track on its own; the progress view must show while the
        // player sits in PREPARING.
        activity.startPlayingList(broken, null);
        waitFor(() -> shown(R.id.progress_player));
        assertEquals(ShadowMediaPlayer.State.PREPARING, player().getState());
        // Fires the error a failed prepare would deliver; idling the main looper then runs the
        // work posted in response, so the toast and the reset bar can be checked.
        player().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.info_play_error), ShadowToast.getTextOfLatestToast());
        assertFalse(music.isPlaying());
        assertEquals("Play", text(R.id.btn_player_play));
        assertFalse(shown(R.id.progress_player));
    }

    @Test
    public void tappedTrackJoinsThePlayingListAndAloneItIsTheList() throws Exception {
        RecyclerView genres = genres();
        row(genres, 0).findViewById(R.id.genre_play_all).performClick();
        waitFor(music::isPlaying);
        tapChartTrack(0);
        // A track tapped while a list plays is appended to the end of the playing list and becomes
        // current.
        assertEquals(Arrays.asList("Paper Skies", "Blue Morning", "Summer Night", "Quiet Rooms", "Night Train"),
                playingTitles());
        assertEquals("Night Train", music.getCurrentTrackObject().getTitle());
        // the genre itself keeps its four songs
        assertEquals(4, activity.mTotalMng.getListGenreObjects().get(0).getListSongs().size());

        TrackModel alone = music.getListPlayingTrackObjects().get(1);
        // Starting a track with a null list replaces the five-track list with that one track;
        // index 1 is Blue Morning.
        activity.startPlayingList(alone, null);
        waitFor(music::isPlaying);
        assertEquals(Arrays.asList("Blue Morning"), playingTitles());
    }

    @Test
    public void audioFocusLossPausesDuckingLowersAndGainResumes() throws Exception {
        tapChartTrack(0);
        // Ducking keeps playback going at DUCK_VOLUME, checked on the left channel with zero
        // tolerance, so exactly that constant must be set.
        music.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(music.isPlaying());
        assertEquals(IYPYMusicConstant.DUCK_VOLUME, player().getLeftVolume(), 0f);

        // A transient loss pauses and the bar shows Play; the later gain must both resume and
        // restore full volume 1, so a resume that kept the ducked level fails.
        music.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(music.isPlaying());
        assertEquals("Play", text(R.id.btn_player_play));

        music.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(music.isPlaying());
        assertEquals(1f, player().getLeftVolume(), 0f);
        assertEquals("Pause", text(R.id.btn_player_play));
    }
}
