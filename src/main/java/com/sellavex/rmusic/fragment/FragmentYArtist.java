/*
 * Shows one artist's page: a songs list and an albums list, each hidden when empty, plus a header
 * and a background drawn from the selected artist. findView binds the views, reads the playlist UI
 * type and calls startLoadData. startGetArtistData fetches the artist's details on a background
 * executor and then posts setUpInfo to the UI thread to build both lists. The loading flag set in
 * startLoadData is only cleared at the end of setUpInfo, so a new load is refused while one is in
 * flight. On each resume, setupTollbar rebuilds the toolbar title, header and background from
 * selectedObject.
 */
package com.sellavex.rmusic.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.abtractclass.fragment.DBFragment;
import com.sellavex.rmusic.adapter.AlbumAdapter;
import com.sellavex.rmusic.adapter.SongListAdapter;
import com.sellavex.rmusic.constants.IXMusicConstants;
import com.sellavex.rmusic.dataMng.MusicDataMng;
import com.sellavex.rmusic.dataMng.MusicNetUtils;
import com.sellavex.rmusic.executor.DBExecutorSupplier;
import com.sellavex.rmusic.imageloader.GlideImageLoader;
import com.sellavex.rmusic.model.AlbumModel;
import com.sellavex.rmusic.model.ArtistModel;
import com.sellavex.rmusic.model.ConfigureModel;
import com.sellavex.rmusic.model.TrackModel;
import com.sellavex.rmusic.view.AlbumListWidget;
import com.sellavex.rmusic.view.CircularProgressBar;
import com.sellavex.rmusic.view.SongsListWidget;
import com.kylamusic.XMusicApplication;
import com.kylamusic.YPYMainActivity;

public class FragmentYArtist extends DBFragment implements IXMusicConstants {
    public static final String TAG = FragmentYArtist.class.getSimpleName();
    /**
     * Artist with tracks and albums as returned by the network call; kept for the fragment's life
     * so reloads and notifyData reuse it.
     */
    ArtistModel mLoadedArtist;
    private CircularProgressBar mProgressBar;
    private YPYMainActivity mContext;
    private SongsListWidget mRecyclerViewSongs;
    private AlbumListWidget mRecyclerViewalbums;
    private Handler mHandler = new Handler();
    private View mHeader;
    private View main_content, main_layout;
    private TextView error_txt;
    /**
     * Playlist layout type taken from the configuration and passed to SongListAdapter; it is 1
     * when no configuration is loaded.
     */
    private int mTypeUI;

    public FragmentYArtist() {
    }


    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_artistpage, container, false);
    }

    /**
     * Looks the header up in the activity's layout rather than in this fragment's root, so it
     * works only while the activity holds album_header_v.
     */
    private View ParalaxView() {
        return mContext.findViewById(R.id.album_header_v);
    }


    @Override
    public void findView() {
        ((XMusicApplication) getActivity().getApplication()).setupAnalystics("Artist page");
        mContext = (YPYMainActivity) getActivity();
        mRecyclerViewSongs = (SongsListWidget) mRootView.findViewById(R.id.mRecyclerViewSongs);
        mRecyclerViewalbums = (AlbumListWidget) mRootView.findViewById(R.id.mRecyclerViewAlbums);
        main_content = mRootView.findViewById(R.id.content);
        mProgressBar = (CircularProgressBar) mRootView.findViewById(R.id.progressBar1);
        error_txt = (TextView) mRootView.findViewById(R.id.tv_no_result);
        // main_layout belongs to the activity, so the artist artwork set on it outlives this
        // fragment; onbackPressed resets it to colorBackground for that reason.
        main_layout = mContext.findViewById(R.id.layout_content);
        ConfigureModel configureModel = mContext.mTotalMng.getConfigureModel();
        mTypeUI = configureModel != null ? configureModel.getTypePlaylist() : 1;
        mContext.setUpRecyclerViewAsListView(mRecyclerViewSongs.getRecyclerView(), null);
        main_layout.setBackgroundColor(mContext.getResources().getColor(R.color.colorBackground));
        startLoadData();
    }

    @Override
    public void startLoadData() {
        // The guard needs mContext, which is only set in findView, so calls before the views are
        // bound do nothing.
        super.startLoadData();
        if (!isLoadingData() && mContext != null) {
            setLoadingData(true);
            startGetArtistData();
        }
    }

    private void startGetArtistData() {
        // With no artist handed in, the manager's selected artist is used; the cast below requires
        // that object to be an ArtistModel.
        if (selectedObject == null) {
            selectedObject = mContext.mTotalMng.getSelectedArtist();
        }
        mContext.setCollapsbleTollbar(true, ((ArtistModel) selectedObject).getName());
        DBExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                // showLoading posts itself to the UI thread, so calling it from this worker thread
                // is allowed.
                showLoading(true);
                if (mLoadedArtist == null) {
                    // Blocking network call on the worker thread; runs only on the first load
                    // because the result is kept in mLoadedArtist.
                    mLoadedArtist = MusicNetUtils.getArtist((ArtistModel) selectedObject);
                }
                // setUpInfo touches views, so it must go back to the UI thread once the fetch
                // returns.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUpInfo(mLoadedArtist);
                    }
                });
            }
        });
    }

    private void setBackground(final ArtistModel mArtist) {
        // A bitmap already held by the artist is shown at once; otherwise Glide loads the artwork
        // into main_layout with ic_disk as placeholder.
        if (mArtist.getArtworkBitmap() != null) {
            main_layout.setBackground(new BitmapDrawable(mArtist.getArtworkBitmap()));
        } else {
            backgroundRunnable = new Thread() {
                @Override
                public void run() {
                    GlideImageLoader.displayImage(mContext, main_layout, mArtist, R.drawable.ic_disk);
                }
            };
            // The loader body is run directly on the UI thread, the thread itself is never started
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backgroundRunnable.run();
                }
            });
        }
    }

    /**
     * Shared between setBackground, which assigns it, and onbackPressed, which checks it.
     */
    Thread backgroundRunnable = null;

    public FragmentYArtist getme() {
        return this;
    }

    private void setUpInfo(final ArtistModel mArtist) {
        try {
            // The old adapter is dropped first, so an artist without tracks never shows a previous
            // song list.
            mRecyclerViewSongs.setAdapter(null);
            if (mArtist.getTracks() != null && mArtist.getTracks().size() > 0) {

                // The artist's tracks fill the list. Tapping a track plays it within
                // MusicDataMng's current playing list, while Play all below queues the artist's
                // own tracks.
                final SongListAdapter mTrackAdapter = new SongListAdapter(mContext, mArtist.getTracks(), mContext.mTypefaceBold, mContext.mTypefaceLight, mTypeUI);
                mRecyclerViewSongs.setAdapter(mTrackAdapter);
                mTrackAdapter.setOnTrackListener(new SongListAdapter.OnTrackListener() {
                    @Override
                    public void onListenTrack(TrackModel mTrackObject) {
                        mContext.hiddenKeyBoardForSearchView();
                        mContext.startPlayingList(mTrackObject, MusicDataMng.getInstance().getListPlayingTrackObjects());
                    }

                    @Override
                    public void onShowMenu(View mView, TrackModel mTrackObject) {
                        mContext.showPopupMenu(mView, mTrackObject);
                    }
                });
                mRecyclerViewSongs.setOnPlayAllAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Index 0 is present because this listener is set only inside the
                        // non-empty tracks branch.
                        mContext.startPlayingList(mArtist.getTracks().get(0), mArtist.getTracks());
                    }
                });
                mRecyclerViewSongs.setVisibility(View.VISIBLE);
            } else {
                mRecyclerViewSongs.setVisibility(View.GONE);
            }
            if (mArtist.getAlbums() != null && mArtist.getAlbums().size() > 0) {
                AlbumAdapter albmadapter = new AlbumAdapter(mContext, mArtist.getAlbums(), mContext.mTypefaceBold, mContext.mTypefaceLight, 0);
                mRecyclerViewalbums.setAdapter(albmadapter);
                albmadapter.setOnAlbumListener(new AlbumAdapter.OnAlbumListener() {
                    @Override
                    public void onClickAlbum(AlbumModel mAlbumObject) {
                        mContext.goToAlbum(17, mAlbumObject, 18);
                    }

                    @Override
                    public void onShowMenu(View mView, AlbumModel mAlbumObject) {

                    }
                });
                mRecyclerViewalbums.setVisibility(View.VISIBLE);
                mRecyclerViewalbums.setOnClickMoreAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same title, title_album followed by the artist name, goes to both
                        // the new albums fragment and the toolbar.
                        mContext.goToListAlbums(FragmentListAlbums.newInstance(mContext, mArtist.getAlbums(), getString(R.string.title_album) + mArtist.getName()), getString(R.string.title_album) + mArtist.getName());
                    }
                });
            } else {
                mRecyclerViewalbums.setVisibility(View.GONE);
            }
            // Loading is hidden whether the artist has tracks, albums or both; with neither, the
            // no-result text shows.
            showLoading(false);
            // Both lists are GONE only when both branches above found no data; for example, 0
            // tracks and 0 albums show the no-result text.
            if (mRecyclerViewSongs.getVisibility() == View.GONE && mRecyclerViewalbums.getVisibility() == View.GONE) {
                error_txt.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            mProgressBar.setVisibility(View.GONE);
            error_txt.setVisibility(View.VISIBLE);
            main_content.setVisibility(View.GONE);
        }
        // Runs on both the success and the failure path, so startLoadData can start again
        // afterwards.
        setLoadingData(false);
    }

    /**
     * The no-result text is always hidden here, so callers must show it after this call. Called on
     * the UI thread, runOnUiThread runs at once, which keeps that order in setUpInfo.
     */
    public void showLoading(final boolean isLoading) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                error_txt.setVisibility(View.GONE);
                main_content.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The artist name is set, but both text views are hidden, so only the header container shows.
     */
    public void generateHeaderArtist(final ArtistModel artist) {
        View albumview = ParalaxView();
        albumview.buildLayer();
        final TextView artistname = (TextView) albumview.findViewById(R.id.artistname);
        final TextView albumname = (TextView) albumview.findViewById(R.id.albumname);
        artistname.setPaintFlags(0);
        artistname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        artistname.setText(artist.getName());
        albumname.setVisibility(View.GONE);
        artistname.setVisibility(View.GONE);
        albumview.setVisibility(View.VISIBLE);
    }

    public void setBackgroundDrawable(BitmapDrawable drawable) {
        // Applied only while the fragment is visible, so a drawable that arrives late leaves the
        // activity background unchanged.
        if (isVisible()) main_layout.setBackground(drawable);
    }

    @Override
    public void setupTollbar() {
        mContext.setCollapsbleTollbar(true, ((ArtistModel) selectedObject).getName());
        generateHeaderArtist((ArtistModel) selectedObject);
        setBackground((ArtistModel) selectedObject);

    }


    @Override
    public void onbackPressed() {
        // Before leaving, a pending artwork loader is stopped if it is running, and the activity
        // background goes back to the theme color.
        if (backgroundRunnable != null && backgroundRunnable.isAlive())
            backgroundRunnable.stop();
        main_layout.setBackgroundColor(mContext.getResources().getColor(R.color.colorBackground));
    }

    @Override
    public void onResume() {
        // The toolbar, header and background are rebuilt before super.onResume, on every return to
        // this page.
        setupTollbar();
        super.onResume();
    }

    @Override
    public void notifyData() {
        // Reloads without the isLoadingData guard; since mLoadedArtist is already set, this rebuilds
        // the lists from the cached artist.
        if (mContext != null)
            startGetArtistData();
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();

    }

}
