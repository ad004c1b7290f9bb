/*
 * Drives the app's catalog screens from the launcher activity, against the local catalog server.
 * It covers the top chart and its albums grid, the genres, search and its three tabs, album and
 * artist pages, losing and regaining the network, and recreating the activity from saved state.
 * Because all loading is asynchronous, private helpers find the fragment on top of the container,
 * click a view and wait for the page it opens to be resumed, and wait for lists to reach the
 * expected counts. The counts and titles asserted are those of the server's catalog.
 */
package com.kylamusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.fragment.FragmentListAlbums;
import com.sellavex.rmusic.fragment.FragmentListArtists;
import com.sellavex.rmusic.fragment.FragmentYAlbum;
import com.sellavex.rmusic.fragment.FragmentYArtist;
import com.sellavex.rmusic.fragment.FragmentYPYGenre;
import com.sellavex.rmusic.fragment.FragmentYPYSearch;
import com.sellavex.rmusic.fragment.FragmentYPYTopChart;
import com.sellavex.rmusic.fragment.fragmentListTracks;
import com.sellavex.rmusic.view.AlbumListWidget;
import com.sellavex.rmusic.view.SongsListWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The catalog jobs (2-7, 11), each driven from the launcher activity as a user would. */
public class CatalogJobsTest extends AppTestBase {

    /**
     * The chart has 5 tracks and 4 albums. An album row opens its page and back returns; the
     * albums' more button then opens a 3-column grid titled Top albums with the same 4 albums,
     * whose third item (position 2) opens Harbor Lights.
     */
    @Test
    public void topChartShowsTracksAndAlbumsAndOpensThemAndTheTopAlbumsGrid() throws Exception {
        View chart = chart();
        assertEquals(5, count(songs(chart)));
        assertEquals(4, count(albums(chart)));
        open(row(albums(chart), 0), FragmentYAlbum.class);
        activity.onBackPressed();

        // After back, chart() looks up the home chart's view again and waits for its 4 albums
        // before the more button is used.
        FragmentListAlbums grid = open(moreOf(chart()), FragmentListAlbums.class);
        assertEquals("Top albums", activity.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) grid.getView().findViewById(R.id.list_datas);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(4, count(list));
        open(row(list, 2), FragmentYAlbum.class);
        assertEquals("Harbor Lights", activity.getSupportActionBar().getTitle());
    }

    /**
     * Turning the network off must replace the chart's content with the no-result text, and
     * turning it back on must bring back the content with its 5 tracks.
     */
    @Test
    public void topChartShowsNoResultWhenTheNetworkIsLostAndContentWhenItIsBack() throws Exception {
        final View chart = chart();
        // The screen learns of the change only through the broadcast that network sends, so the
        // wait polls until the screen reacts.
        network(false);
        waitFor(() -> chart.findViewById(R.id.tv_no_result).isShown());
        assertTrue(!chart.findViewById(R.id.content).isShown());
        network(true);
        waitFor(() -> chart.findViewById(R.id.content).isShown());
        assertTrue(!chart.findViewById(R.id.tv_no_result).isShown());
        assertEquals(5, count(songs(chart)));
    }

    /**
     * Each of the three genres, Pop, Rock and Jazz, shows 4 as its track count and shows its 64 px
     * picture once that picture has loaded.
     */
    @Test
    public void genresShowNamesTrackCountsAndPictures() throws Exception {
        final RecyclerView list = (RecyclerView) home(FragmentYPYGenre.class).getView().findViewById(R.id.content);
        waitFor(() -> count(list) == 3);
        String[] names = {"Pop", "Rock", "Jazz"};
        for (int i = 0; i < 3; i++) {
            final View item = row(list, i);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.tv_genre_name)).getText().toString());
            assertEquals("4", ((TextView) item.findViewById(R.id.tv_genre_nb_track)).getText().toString());
            // the server's pictures are 64 px squares; the placeholder is bigger
            waitFor(() -> {
                // Until the picture arrives the drawable may be of another type, so both the type
                // and the width are checked.
                Drawable d = ((ImageView) item.findViewById(R.id.img_genre)).getDrawable();
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
            });
        }
    }

    /**
     * Searching for night gives the tabs Tracks, Artists and Albums, which hold 3, 1 and 1
     * results.
     */
    @Test
    public void searchListsTracksArtistsAndAlbumsInTabs() throws Exception {
        FragmentYPYSearch search = search("night");
        TabLayout tabs = (TabLayout) search.getView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Tracks", tabs.getTabAt(0).getText().toString().trim());
        assertEquals("Artists", tabs.getTabAt(1).getText().toString().trim());
        assertEquals("Albums", tabs.getTabAt(2).getText().toString().trim());
        Class<?>[] kinds = {fragmentListTracks.class, FragmentListArtists.class, FragmentListAlbums.class};
        int[] counts = {3, 1, 1};
        for (int i = 0; i < 3; i++) {
            // The tab is selected first, then tab() searches the child fragments for its list and
            // its count is awaited.
            tabs.getTabAt(i).select();
            final RecyclerView list = tab(search, kinds[i]);
            final int n = counts[i];
            waitFor(() -> count(list) == n);
        }
    }

    /**
     * Three warnings in order. An empty keyword still opens the search page but shows the toast
     * Please type a keyword. Offline, a search shows the toast No internet connection. Online,
     * xylophone matches nothing and the page shows No results found.
     */
    @Test
    public void searchWarnsOfAnEmptyKeywordNoNetworkAndNoMatch() throws Exception {
        activity.onProcessSearchData("");
        waitFor(() -> top() instanceof FragmentYPYSearch);
        assertEquals("Please type a keyword", ShadowToast.getTextOfLatestToast());

        network(false);
        searchView().setQuery("night", true);
        // The toast arrives asynchronously, so its text is polled instead of being read once.
        waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));

        network(true);
        searchView().setQuery("xylophone", true);
        waitFor(() -> top() instanceof FragmentYPYSearch && top().getView().findViewById(R.id.tv_no_result).isShown());
        TextView noResult = (TextView) top().getView().findViewById(R.id.tv_no_result);
        assertEquals("No results found", noResult.getText().toString());
    }

    /**
     * Chart album 0, Night Drive, lists 3 songs, shows its artist name underlined and gets a
     * bitmap background once its cover loads. Tapping the artist name opens The Night Owls.
     */
    @Test
    public void albumPageShowsTracksCountUnderlinedArtistAndCover() throws Exception {
        FragmentYAlbum album = chartAlbum(0, 3);
        assertEquals("Night Drive", activity.getSupportActionBar().getTitle());
        SongsListWidget songs = (SongsListWidget) album.getView().findViewById(R.id.songlist);
        assertEquals("3 songs", songs.getTitleView().getText().toString());
        TextView artist = (TextView) activity.findViewById(R.id.artistname);
        assertTrue(artist.isShown());
        assertEquals("The Night Owls", artist.getText().toString());
        // The underline is checked through the UNDERLINE_TEXT_FLAG bit of the paint flags.
        assertTrue((artist.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        waitFor(() -> activity.findViewById(R.id.layout_content).getBackground() instanceof BitmapDrawable);

        open(artist, FragmentYArtist.class);
        assertEquals("The Night Owls", activity.getSupportActionBar().getTitle());
    }

    /**
     * Chart album 1 leads to Nova Lane, with 9 tracks and 4 albums. More opens the grid titled
     * Albums Nova Lane; after back, the fourth album (position 3) opens Lantern Season.
     */
    @Test
    public void artistPageShowsTracksAndAlbumsWhichOpenAndMoreOpensTheGrid() throws Exception {
        chartAlbum(1, 2);
        View page = artistPage();
        assertEquals("Nova Lane", activity.getSupportActionBar().getTitle());
        assertEquals(9, count(songs(page)));
        assertEquals(4, count(albums(page)));

        open(moreOf(page), FragmentListAlbums.class);
        assertEquals("Albums Nova Lane", activity.getSupportActionBar().getTitle());
        activity.onBackPressed();

        // After back, artistPage finds the artist page already on top, so it does not click the
        // artist name again.
        open(row(albums(artistPage()), 3), FragmentYAlbum.class);
        assertEquals("Lantern Season", activity.getSupportActionBar().getTitle());
    }

    /**
     * DJ Solstice, reached from chart album 3, has albums but no tracks: the content shows 1
     * album, the songs list and the spinner are gone, and the no-result text stays hidden. The
     * artist found by searching choir has neither, so its page shows only the no-result text.
     */
    @Test
    public void artistWithoutTracksShowsItsAlbumsAndWithNeitherTheNoResultText() throws Exception {
        chartAlbum(3, 3);
        View page = artistPage();
        assertEquals("DJ Solstice", activity.getSupportActionBar().getTitle());
        assertEquals(1, count(albums(page)));
        assertTrue(page.findViewById(R.id.content).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mRecyclerViewSongs).getVisibility());
        assertTrue(!page.findViewById(R.id.tv_no_result).isShown());

        RecyclerView artists = loaded(tab(search("choir"), FragmentListArtists.class));
        final View empty = open(row(artists, 0), FragmentYArtist.class).getView();
        waitFor(() -> empty.findViewById(R.id.tv_no_result).isShown());
        assertEquals(View.GONE, empty.findViewById(R.id.progressBar1).getVisibility());
    }

    /**
     * The albums grid, an album page and a search page each survive a recreation of the activity:
     * the title, which container is shown and the list counts all come back.
     */
    @Test
    public void gridsAndPagesComeBackWhenTheSystemRecreatesTheActivity() throws Exception {
        open(moreOf(chart()), FragmentListAlbums.class);
        restoreActivity();
        assertEquals("Top albums", activity.getSupportActionBar().getTitle());
        assertTrue(shown(R.id.container_fragments) && !shown(R.id.layout_home));
        // After recreation the page on top is a new fragment, so its list is looked up again
        // through top().
        RecyclerView grid = loaded((RecyclerView) top().getView().findViewById(R.id.list_datas));
        assertEquals(4, count(grid));

        open(row(grid, 0), FragmentYAlbum.class);
        restoreActivity();
        assertEquals("Night Drive", activity.getSupportActionBar().getTitle());
        assertEquals(3, count(loaded(((SongsListWidget) top().getView().findViewById(R.id.songlist)).getRecyclerView())));

        // search opens over the album page, and its artists tab must again show 1 result after the
        // recreation.
        search("night");
        restoreActivity();
        assertEquals(1, count(loaded(tab((FragmentYPYSearch) top(), FragmentListArtists.class))));
    }

    /**
     * Artist results of the search form a 3-column grid, and its one row for night opens The Night
     * Owls.
     */
    @Test
    public void artistGridOfTheSearchShowsThreeColumnsAndOpensTheArtist() throws Exception {
        FragmentYPYSearch search = search("night");
        ((TabLayout) search.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        final RecyclerView list = tab(search, FragmentListArtists.class);
        waitFor(() -> count(list) == 1);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        open(row(list, 0), FragmentYArtist.class);
        assertEquals("The Night Owls", activity.getSupportActionBar().getTitle());
    }

    /**
     * Chart album 2 has 2 tracks. Back from its page shows home again, hides the fragment
     * container and restores the title Music.
     */
    @Test
    public void backFromAnAlbumPageReturnsHome() throws Exception {
        chartAlbum(2, 2);
        assertTrue(!shown(R.id.layout_home));
        activity.onBackPressed();
        waitFor(() -> shown(R.id.layout_home));
        assertTrue(!shown(R.id.container_fragments));
        assertEquals("Music", activity.getSupportActionBar().getTitle());
    }

    /**
     * Returns the fragment currently in the page container, or null when there is none.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragments);
    }

    /**
     * Searches every fragment the activity's manager holds and returns the first one of the given
     * kind.
     */
    private <T extends Fragment> T home(Class<T> kind) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return kind.cast(f);
        }
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }

    /** Clicks the view and waits until the page it opens is resumed on top. */
    private <T extends Fragment> T open(View clicked, final Class<T> page) throws Exception {
        // performClick returns true only when the view has a click listener, so a view that opens
        // nothing fails here.
        assertTrue(clicked.performClick());
        // Waiting for isResumed as well as the type makes sure the new page has finished its
        // transaction and has created its view.
        waitFor(() -> page.isInstance(top()) && top().isResumed());
        return page.cast(top());
    }

    /** The top chart's view once its albums are loaded. */
    private View chart() throws Exception {
        final View chart = home(FragmentYPYTopChart.class).getView();
        // Four albums is the chart's full album count, so reaching it means the chart is loaded.
        waitFor(() -> count(albums(chart)) == 4);
        return chart;
    }

    /** Opens the chart album at position and waits for its tracks. */
    private FragmentYAlbum chartAlbum(int position, final int tracks) throws Exception {
        final FragmentYAlbum album = open(row(albums(chart()), position), FragmentYAlbum.class);
        // tracks is the expected number of rows in the album's song list.
        waitFor(() -> count(((SongsListWidget) album.getView().findViewById(R.id.songlist)).getRecyclerView()) == tracks);
        return album;
    }

    /** Taps the album page's artist name and waits for the artist's content. */
    private View artistPage() throws Exception {
        // An artist page already on top is reused, so the helper can be called again after back
        // without clicking.
        if (!(top() instanceof FragmentYArtist)) open(activity.findViewById(R.id.artistname), FragmentYArtist.class);
        final View page = top().getView();
        // Both the shown content and at least one album row are required before the page is used.
        waitFor(() -> page.findViewById(R.id.content).isShown() && count(albums(page)) > 0);
        return page;
    }

    private FragmentYPYSearch search(String keyword) throws Exception {
        // true submits the query, as pressing search on the keyboard would.
        searchView().setQuery(keyword, true);
        // A tab count above zero marks the search page as having built its tabs.
        waitFor(() -> top() instanceof FragmentYPYSearch && ((TabLayout) top().getView().findViewById(R.id.tab_layout)).getTabCount() > 0);
        return (FragmentYPYSearch) top();
    }

    private RecyclerView tab(FragmentYPYSearch search, Class<?> kind) {
        // Tab pages live in the search page's child fragment manager; only a page that has been
        // created is found, so a missing one fails.
        for (Fragment f : search.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.list_datas);
        }
        throw new AssertionError(kind.getSimpleName() + " tab missing");
    }

    private SearchView searchView() {
        return (SearchView) activity.findViewById(R.id.search_view);
    }

    private RecyclerView songs(View root) {
        return ((SongsListWidget) root.findViewById(R.id.mRecyclerViewSongs)).getRecyclerView();
    }

    private RecyclerView albums(View root) {
        return ((AlbumListWidget) root.findViewById(R.id.mRecyclerViewAlbums)).getRecyclerView();
    }

    private View moreOf(View root) {
        // The more button is looked up inside the albums widget, so it is that widget's button
        // that is returned.
        View more = root.findViewById(R.id.mRecyclerViewAlbums).findViewById(R.id.button_action);
        assertTrue(more.isShown());
        return more;
    }

    /** Saves the activity's state as the system does, through a parcel, and starts a new one from it. */
    private void restoreActivity() throws Exception {
        Bundle state = new Bundle();
        // saveInstanceState fills the bundle before the old activity is torn down.
        controller.saveInstanceState(state).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a parcel and reading it back puts every saved value through real
        // parcelling, so Serializable values come back as new objects.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The test's class loader lets the bundle find the app's classes while it is unparcelled,
        // and setup then runs the full start-up with this saved state.
        controller = Robolectric.buildActivity(YPYMainActivity.class).setup(parcel.readBundle(getClass().getClassLoader()));
        activity = controller.get();
        // The restored page on top must be resumed before the test reads it.
        waitFor(() -> top() != null && top().isResumed());
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi info means online; null means there is no active network, which
        // ApplicationUtils.isOnline treats as offline.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Sent so that components listening for connectivity changes learn of the new state.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
