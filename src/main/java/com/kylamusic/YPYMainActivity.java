/*
 * Runs the app in one activity: home is a two-tab pager, and album, artist, list and search
 * screens are pushed over it into a container with a back stack; when that stack empties, home is
 * shown again. Playback goes through the MusicDataMng singleton, which this activity listens to
 * from onCreate until onDestroy, updating the player bar from its callbacks. Saving runs on a
 * background thread that downloads the tracks' bytes and puts the playlist in the application's
 * store, with a progress dialog shown until a result toast replaces it.
 */
package com.kylamusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.abtractclass.fragment.DBFragment;
import com.sellavex.rmusic.abtractclass.fragment.DBFragmentAdapter;
import com.sellavex.rmusic.dataMng.MusicDataMng;
import com.sellavex.rmusic.dataMng.MusicNetUtils;
import com.sellavex.rmusic.executor.DBExecutorSupplier;
import com.sellavex.rmusic.fragment.FragmentYAlbum;
import com.sellavex.rmusic.fragment.FragmentYArtist;
import com.sellavex.rmusic.fragment.FragmentYPYGenre;
import com.sellavex.rmusic.fragment.FragmentYPYSearch;
import com.sellavex.rmusic.fragment.FragmentYPYTopChart;
import com.sellavex.rmusic.listener.IDBMusicPlayerListener;
import com.sellavex.rmusic.listener.IDBSearchViewInterface;
import com.sellavex.rmusic.model.AlbumModel;
import com.sellavex.rmusic.model.ArtistModel;
import com.sellavex.rmusic.model.PlaylistModel;
import com.sellavex.rmusic.model.TrackModel;
import com.sellavex.rmusic.utils.ApplicationUtils;
import com.sellavex.rmusic.view.CircularProgressBar;
import com.sellavex.rmusic.view.DBViewPager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The launcher activity: home with the Top chart and Genres tabs, the search view, the screens
 * opened over home with a back stack, playback with its player bar, and saving tracks.
 */
public class YPYMainActivity extends YPYFragmentActivity implements IDBSearchViewInterface, IDBMusicPlayerListener {
    private Toolbar mToolbar;
    private View mHeader;
    private SearchView mSearchView;
    private View mLayoutHome;
    private View mContainer;
    private View mLayoutPlayer;
    private TextView mTvPlayerTitle, mTvPlayerArtist, mTvPlayerPosition;
    private CircularProgressBar mProgressPlayer;
    private Button mBtnPlayerPlay;

    /**
     * Tells every added screen when connectivity changes; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for this action delivers the last sticky broadcast at once; skipping it
            // means screens hear only real changes that come after the start.
            if (isInitialStickyBroadcast()) {
                return;
            }
            boolean isNetworkOn = ApplicationUtils.isOnline(YPYMainActivity.this);
            // Reaches the home pager's screens as well as those on the back stack; screens that
            // are not added are skipped.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DBFragment && fragment.isAdded()) {
                    ((DBFragment) fragment).onNetworkChange(isNetworkOn);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mHeader = findViewById(R.id.album_header_v);
        mLayoutHome = findViewById(R.id.layout_home);
        mContainer = findViewById(R.id.container_fragments);

        mSearchView = (SearchView) findViewById(R.id.search_view);
        // Returning true marks both events as handled, so SearchView takes no default action of
        // its own.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onProcessSearchData(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                onStartSuggestion(newText);
                return true;
            }
        });
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearchView();
            }
        });
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                onCloseSearchView();
                // Returning false lets SearchView do its default close, clearing the query and
                // collapsing, after the keyboard is hidden.
                return false;
            }
        });

        // The fragment order must match the order of the tabs added below, because tabs and pages
        // are linked by index: page 0 is Top chart and page 1 is Genres.
        ArrayList<Fragment> mListHomeFragments = new ArrayList<>();
        mListHomeFragments.add(new FragmentYPYTopChart());
        mListHomeFragments.add(new FragmentYPYGenre());
        DBViewPager mViewPager = (DBViewPager) findViewById(R.id.view_pager_home);
        mViewPager.setAdapter(new DBFragmentAdapter(getSupportFragmentManager(), mListHomeFragments));
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tab_layout_home);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_top_chart));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_genres));
        // The two listeners keep tab and page in step both ways: a swipe selects the tab, and a
        // tap on a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        mLayoutPlayer = findViewById(R.id.layout_player);
        mTvPlayerTitle = (TextView) findViewById(R.id.tv_player_title);
        mTvPlayerArtist = (TextView) findViewById(R.id.tv_player_artist);
        mTvPlayerPosition = (TextView) findViewById(R.id.tv_player_position);
        mProgressPlayer = (CircularProgressBar) findViewById(R.id.progress_player);
        mBtnPlayerPlay = (Button) findViewById(R.id.btn_player_play);
        mBtnPlayerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicDataMng.getInstance().togglePlay();
            }
        });
        // The singleton keeps this activity as its listener until onDestroy clears it.
        MusicDataMng.getInstance().setPlayerListener(this);

        // Fires after any push or pop; reaching zero entries, as after the last back press, brings
        // home back.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    showHome();
                }
            }
        });
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // A fresh start has an empty stack; after the system recreates the activity, the stack may
        // hold restored screens.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showHome();
        } else {
            // A screen the system restores on the back stack shows over home, as when it was opened.
            mLayoutHome.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetworkReceiver);
        // The listener is cleared before stop, so stop's onPlayerStop call does not reach this
        // destroyed activity's views. Playback ends with the activity.
        MusicDataMng.getInstance().setPlayerListener(null);
        MusicDataMng.getInstance().stop();
        super.onDestroy();
    }

    private void showHome() {
        mContainer.setVisibility(View.GONE);
        mLayoutHome.setVisibility(View.VISIBLE);
        // The content background is reset to the app color, and the toolbar shows the app name
        // with the album/artist header hidden.
        findViewById(R.id.layout_content).setBackgroundColor(getResources().getColor(R.color.colorBackground));
        setCollapsbleTollbar(false, getString(R.string.app_name));
    }

    /**
     * Opens a screen over home; back returns to the one below it.
     */
    private void pushFragment(Fragment fragment, String tag) {
        // Home is hidden before the commit. The tag both finds the fragment and names its back
        // stack entry; replace takes the screen below out of view, and back restores it.
        mLayoutHome.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragments, fragment, tag)
                .addToBackStack(tag).commit();
    }

    @Override
    public void onBackPressed() {
        // Only the pushed-screens container is checked. On home it holds no fragment, so back
        // falls through to the default, which finishes the activity.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.container_fragments);
        if (top instanceof DBFragment) {
            // A screen that returns true from isCheckBack consumes the press and stays shown.
            if (((DBFragment) top).isCheckBack()) {
                return;
            }
            ((DBFragment) top).onbackPressed();
            // Popped immediately so the stack count is current at once; when it drops to zero, the
            // back stack listener shows home.
            getSupportFragmentManager().popBackStackImmediate();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the title; collapsed, the album/artist header shows below the toolbar.
     */
    public void setCollapsbleTollbar(boolean isCollapsed, String title) {
        // getSupportActionBar is non-null only after onCreate has set the toolbar, so call this
        // after onCreate.
        getSupportActionBar().setTitle(title);
        mHeader.setVisibility(isCollapsed ? View.VISIBLE : View.GONE);
    }

    public void goToAlbum(int id, AlbumModel album, int from) {
        // The album is kept both in the shared data and in selectedObject, which DBFragment saves
        // and restores when the system recreates the screen.
        mTotalMng.setSelectedAlbum(album);
        FragmentYAlbum fragment = new FragmentYAlbum();
        fragment.selectedObject = album;
        pushFragment(fragment, FragmentYAlbum.TAG);
    }

    public void goToArtist(int id, ArtistModel artist, int from) {
        // As in goToAlbum, the artist goes to the shared data and to selectedObject so it survives
        // recreation.
        mTotalMng.setSelectedArtist(artist);
        FragmentYArtist fragment = new FragmentYArtist();
        fragment.selectedObject = artist;
        pushFragment(fragment, FragmentYArtist.TAG);
    }

    public void goToListAlbums(Fragment fragment, String title) {
        // The title doubles as the fragment tag and the back stack entry's name.
        pushFragment(fragment, title);
    }

    public void hiddenKeyBoardForSearchView() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is cleared as well, so the search field does not bring the keyboard back.
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        mSearchView.clearFocus();
    }

    @Override
    public void onStartSuggestion(String suggestion) {
    }

    @Override
    public void onProcessSearchData(String query) {
        hiddenKeyBoardForSearchView();
        FragmentYPYSearch fragment = new FragmentYPYSearch();
        Bundle args = new Bundle();
        // The query travels as a fragment argument under bonus_data, so it survives recreation of
        // the screen. Each submit pushes another search screen, and back walks through the earlier
        // results.
        args.putString("bonus_data", query);
        fragment.setArguments(args);
        pushFragment(fragment, FragmentYPYSearch.TAG);
    }

    @Override
    public void onClickSearchView() {
    }

    @Override
    public void onCloseSearchView() {
        hiddenKeyBoardForSearchView();
    }

    /**
     * Plays track within list; with no list the track alone is played, and a track missing from
     * the list is added to it. The list is copied, so the screen's own list is left as it is.
     */
    public void startPlayingList(TrackModel track, ArrayList<TrackModel> list) {
        // Example: list [A, B, C] with track B plays index 1; track D, which is not in it, gives
        // [A, B, C, D] and index 3; a null list gives [D] and index 0. Both contains and indexOf
        // go by TrackModel's equals.
        ArrayList<TrackModel> playingList = list != null ? new ArrayList<TrackModel>(list) : new ArrayList<TrackModel>();
        if (!playingList.contains(track)) {
            playingList.add(track);
        }
        // The list is set before play because play looks up the track by index in the current
        // list.
        MusicDataMng.getInstance().setListPlayingTrackObjects(playingList);
        MusicDataMng.getInstance().play(this, playingList.indexOf(track));
    }

    /**
     * Makes a playlist named after the album of these tracks the one to save, and shows the
     * progress until startDownloadingAllPlayList is done.
     */
    public void showDialogDownloadAlbum(ArrayList<TrackModel> tracks, String albumTitle) {
        PlaylistModel playlist = new PlaylistModel(albumTitle);
        playlist.listTrackdb.addAll(tracks);
        // This replaces any earlier playlist held in the shared data. It also becomes the Download
        // menu's target when no playlist is passed.
        mTotalMng.setPlaylistObject(playlist);
        showProgressDialog(albumTitle);
    }

    public void startDownloadingAllPlayList() {
        // Saves whichever playlist was last set in the shared data, normally by
        // showDialogDownloadAlbum.
        savePlaylist(mTotalMng.getPlaylistObject());
    }

    public void showPopupMenu(View view, TrackModel track) {
        showPopupMenu(view, track, null);
    }

    /**
     * The track menu: Download saves the track into playlist, else into the playlist being saved,
     * else into a new one named after the track's album.
     */
    public void showPopupMenu(View view, final TrackModel track, final PlaylistModel playlist) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        // The menu has one item, so any click is a Download.
        popupMenu.getMenu().add(R.string.title_download);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                PlaylistModel target = playlist != null ? playlist : mTotalMng.getPlaylistObject();
                if (target == null) {
                    target = new PlaylistModel(track.getAlbumName());
                }
                // A track already in the target is not added twice; the whole target, not just
                // this track, is then saved.
                if (!target.listTrackdb.contains(track)) {
                    target.listTrackdb.add(track);
                }
                showProgressDialog(track.getTitle());
                savePlaylist(target);
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Downloads the audio and cover of each track of the playlist that lacks them, then puts the
     * playlist with its tracks into the store.
     */
    private void savePlaylist(final PlaylistModel playlist) {
        // Network and store work run on a background executor; only the dialog and the toast go
        // back to the UI thread.
        DBExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                boolean isDownloaded = true;
                for (TrackModel track : playlist.listTrackdb) {
                    // Only missing bytes are fetched, and they stay on the track objects, so a
                    // later save of the same tracks reuses what was already downloaded.
                    if (track.songdata == null) {
                        track.songdata = MusicNetUtils.downloadData(track.getLink());
                    }
                    if (track.imagedata == null) {
                        track.imagedata = MusicNetUtils.downloadData(track.getArtworkUrl());
                    }
                    // A missing audio file fails the whole save, while a missing cover does not;
                    // the loop still tries every remaining track.
                    isDownloaded &= track.songdata != null;
                }
                // Nothing is stored unless every track has its audio.
                if (isDownloaded) {
                    ((XMusicApplication) getApplication()).getBoxStore().boxFor(PlaylistModel.class).put(playlist);
                }
                // Copied into a final local so the UI runnable can read it.
                final boolean isSaved = isDownloaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dimissProgressDialog();
                        showToast(isSaved ? getString(R.string.info_saved, playlist.getName())
                                : getString(R.string.info_lose_internet));
                    }
                });
            }
        });
    }

    @Override
    public void onPlayerUpdateState(boolean isPlaying) {
        mBtnPlayerPlay.setText(isPlaying ? R.string.title_pause : R.string.title_play);
    }

    @Override
    public void onPlayerUpdatePos(int pos) {
        // pos is in milliseconds. For 125000, 125000 / 60000 = 2 minutes and 125000 / 1000 % 60 =
        // 5 seconds, shown as 2:05; Locale.US keeps the digits ASCII.
        mTvPlayerPosition.setText(String.format(Locale.US, "%d:%02d", pos / 60000, pos / 1000 % 60));
    }

    @Override
    public void onPlayerUpdateStatus() {
        // play calls this only after it has found the track, so track is not null here. The
        // position is blanked until the first update arrives.
        TrackModel track = MusicDataMng.getInstance().getCurrentTrackObject();
        mLayoutPlayer.setVisibility(View.VISIBLE);
        mTvPlayerTitle.setText(track.getTitle());
        mTvPlayerArtist.setText(track.getAuthor());
        mTvPlayerPosition.setText("");
    }

    @Override
    public void onPlayerStopLoading() {
        mProgressPlayer.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerStop() {
        // Hides the whole bar, as happens after the last track of the list completes.
        mLayoutPlayer.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerLoading() {
        mProgressPlayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerError() {
        // The bar stays visible with the last track's title; the button falls back to Play because
        // the player was released.
        mBtnPlayerPlay.setText(R.string.title_play);
        showToast(R.string.info_play_error);
    }
}
