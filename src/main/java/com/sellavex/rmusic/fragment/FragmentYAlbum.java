/*
 * Shows the tracks of one album. The tracks are fetched off the UI thread and then shown in a song
 * list with play, play-all and download-all actions. findView wires the views, reads the playlist
 * layout type from configuration and calls startLoadData. startLoadData uses the loading flag so
 * that only one fetch runs at a time. The background task fetches the tracks of selectedObject
 * once, caches them in mNewLists and posts setUpInfo to the UI thread, which clears the flag.
 * onResume calls setupTollbar, which fills the toolbar, the activity's album header and the
 * artwork background. onbackPressed puts the plain background colour back.
 */
package com.sellavex.rmusic.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.abtractclass.fragment.DBFragment;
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
import com.sellavex.rmusic.view.CircularProgressBar;
import com.sellavex.rmusic.view.SongsListWidget;
import com.kylamusic.XMusicApplication;
import com.kylamusic.YPYMainActivity;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class FragmentYAlbum extends DBFragment implements IXMusicConstants {
    public static final String TAG = FragmentYAlbum.class.getSimpleName();
    private YPYMainActivity mContext;
    private SongsListWidget mRecyclerView;
    private CircularProgressBar mProgressBar;
    private View mHeader, main_content;
    private TextView error_txt;
    private View main_layout;

    private int mTypeUI;

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_albumpage, container, false);
    }

    /**
     * The header is part of the activity's layout, not this fragment's view, so it is looked up
     * through mContext.
     */
    private View ParalaxView() {
        return mContext.findViewById(R.id.album_header_v);
    }

    @Override
    public void findView() {
        //log analytics
        ((XMusicApplication) getActivity().getApplication()).setupAnalystics("Album page");
        mContext = (YPYMainActivity) getActivity();
        mRecyclerView = (SongsListWidget) mRootView.findViewById(R.id.songlist);
        mProgressBar = (CircularProgressBar) mRootView.findViewById(R.id.progressBar1);
        error_txt = (TextView) mRootView.findViewById(R.id.tv_no_result);
        main_layout = mContext.findViewById(R.id.layout_content);
        main_content = mRootView.findViewById(R.id.content);

        ConfigureModel configureModel = mContext.mTotalMng.getConfigureModel();
        // When no configuration is loaded, layout type 1 is used; the value is passed on to
        // SongListAdapter.
        mTypeUI = configureModel != null ? configureModel.getTypePlaylist() : 1;
        mContext.setUpRecyclerViewAsListView(mRecyclerView.getRecyclerView(), null);
        startLoadData();
    }

    @Override
    public void startLoadData() {
        super.startLoadData();
        // The flag stays set until the end of setUpInfo, so repeated calls while a fetch is
        // pending do nothing.
        if (!isLoadingData() && mContext != null) {
            setLoadingData(true);
            startGetAlbumData();
        }
    }

    @Override
    public void setupTollbar() {
        // When selectedObject is null, the album currently selected in the activity's manager is
        // used. The cast below assumes it is an AlbumModel.
        if (selectedObject == null) {
            selectedObject = mContext.mTotalMng.getSelectedAlbum();
        }
        AlbumModel albm = (AlbumModel) selectedObject;
        mContext.setCollapsbleTollbar(true, albm.getTitle());
        generateHeaderAlbum(albm);
        setBackground(albm);
    }

    /**
     * Cache of the fetched tracks. It is written on the background thread and read by the runnable
     * posted to the UI thread.
     */
    ArrayList<TrackModel> mNewLists = null;
    private Handler mHandler = new Handler();
    private View albumview = null;

    private void startGetAlbumData() {
        DBExecutorSupplier.getInstance().forBackgroundTasks()
            .execute(new Runnable() {
                @Override
                public void run() {
                    // showLoading posts its work to the UI thread, so it can be called from this
                    // worker.
                    showLoading(true);
                    // Only the first fetch that returns a non-null list goes to MusicNetUtils;
                    // later calls, including those from notifyData, reuse that list.
                    if (mNewLists == null) {
                        mNewLists = MusicNetUtils.getTracksFromAlbum((AlbumModel) selectedObject);
                    }
                    // The adapter and views may only be touched on the UI thread.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setUpInfo(mNewLists);
                        }
                    });
                }
            });
    }

    public FragmentYAlbum getme() {
        return this;
    }

    private void setBackground(final AlbumModel mArtist) {
        // An artwork bitmap that is already decoded is used directly. Otherwise Glide loads the
        // artwork into main_layout, with ic_disk passed as the default image.
        if (mArtist.getArtworkBitmap() != null) {
            main_layout.setBackground(new BitmapDrawable(mArtist.getArtworkBitmap()));
        } else {
            backgroundRunnable = new Thread() {
                @Override
                public void run() {
                    GlideImageLoader.displayImage(mContext, main_layout, mArtist, R.drawable.ic_disk);
                }
            };
            // The Thread's run method is called inside this UI runnable, so the Glide call starts
            // from the UI thread.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backgroundRunnable.run();
                }
            });
        }
    }

    public void setBackgroundDrawable(BitmapDrawable btmp) {
        // Nothing is changed while the fragment is not visible, so the shared layout keeps the
        // background set by the current page.
        if (isVisible())
            main_layout.setBackground(btmp);
    }

    Thread backgroundRunnable = null;

    private void setUpInfo(final ArrayList<TrackModel> mListTracksAlbum) {
        try {
            // Clearing the adapter first keeps an empty or failed load from showing the previous
            // tracks.
            mRecyclerView.setAdapter(null);
            if (mListTracksAlbum != null && mListTracksAlbum.size() > 0) {
                SongListAdapter mTrackAdapter = new SongListAdapter(mContext, mListTracksAlbum, mContext.mTypefaceBold, mContext.mTypefaceLight, mTypeUI);
                mRecyclerView.setAdapter(mTrackAdapter);
                mTrackAdapter.setOnTrackListener(new SongListAdapter.OnTrackListener() {
                    @Override
                    public void onListenTrack(TrackModel mTrackObject) {
                        mContext.hiddenKeyBoardForSearchView();
                        // A single tap plays the track against the list MusicDataMng currently
                        // holds as playing, not against this album's list.
                        mContext.startPlayingList(mTrackObject, MusicDataMng.getInstance().getListPlayingTrackObjects());
                    }

                    @Override
                    public void onShowMenu(View mView, TrackModel mTrackObject) {
                        mContext.showPopupMenu(mView, mTrackObject);
                    }
                });
                // The save button is only shown once there are tracks to download.
                mRecyclerView.getSavebutton().setVisibility(View.VISIBLE);
                mRecyclerView.setOnSaveAllAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.hiddenKeyBoardForSearchView();
                        // The download dialog is given the full track list and the album title,
                        // and then the download of the whole playlist is started.
                        mContext.showDialogDownloadAlbum(mListTracksAlbum, ((AlbumModel) selectedObject).getTitle());
                        mContext.startDownloadingAllPlayList();
                    }
                });

                mRecyclerView.setOnPlayAllAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.hiddenKeyBoardForSearchView();
                        // Play-all starts at the first track; index 0 exists because this branch
                        // requires at least one track.
                        mContext.startPlayingList(mListTracksAlbum.get(0), mListTracksAlbum);
                    }
                });
                // The count goes in as a string; for 12 tracks the nombre_songs format gets "12".
                mRecyclerView.setValueTitle(String.format(getResources().getString(R.string.nombre_songs), String.valueOf(mListTracksAlbum.size())));

                showLoading(false);
            } else {
                // For a null or empty result the spinner and content are hidden and only the error
                // text is shown.
                mProgressBar.setVisibility(View.GONE);
                error_txt.setVisibility(View.VISIBLE);
                main_content.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any exception while building the list falls back to the same error state.
            mProgressBar.setVisibility(View.GONE);
            error_txt.setVisibility(View.VISIBLE);
            main_content.setVisibility(View.GONE);
        }
        // This comes after the try/catch, so the flag is cleared on success, on an empty result
        // and on failure, which lets startLoadData fetch again.
        setLoadingData(false);

    }

    public void showLoading(final boolean b) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(b ? View.VISIBLE : View.GONE);
                // The error text is hidden in both states; only the failure branches of setUpInfo
                // show it.
                error_txt.setVisibility(View.GONE);
                main_content.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        });

    }

    public void generateHeaderAlbum(final AlbumModel fd) {

        View albumview = ParalaxView();
        TextView artistname = (TextView) albumview.findViewById(R.id.artistname);
        TextView albumname = (TextView) albumview.findViewById(R.id.albumname);

        // The flag is added to the existing paint flags, so other paint flags are kept and the
        // artist name is underlined.
        artistname.setPaintFlags(artistname.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        artistname.setText(fd.getArtist());
        artistname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The artist ID is stored as a string; a value that is not numeric makes
                // Long.parseLong throw inside this click handler.
                ArtistModel m = new ArtistModel(Long.parseLong(fd.getArtistID()), fd.getArtist(), fd.getArtistArt());
                mContext.goToArtist(18, m, 17);
            }
        });
        albumname.setText(fd.getTitle());
        // The album name is hidden because setupTollbar already shows the title in the toolbar.
        albumname.setVisibility(View.GONE);
        artistname.setVisibility(View.VISIBLE);

        albumview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onbackPressed() {
        // stop is only called while the thread object reports itself alive.
        if (backgroundRunnable != null)
            if (backgroundRunnable.isAlive()) {
                backgroundRunnable.stop();
            }
        // This restores the plain colour on layout_content, which setBackground had replaced with
        // the album artwork.
        main_layout.setBackgroundColor(mContext.getResources().getColor(R.color.colorBackground));

    }


    private Future longRunningTaskFuture;

    @Override
    public void notifyData() {
        if (mContext != null) {
            // This does not check the loading flag; the fetch reuses mNewLists when it is already
            // filled.
            startGetAlbumData();
        }
    }


    @Override
    public void onResume() {
        // The toolbar, header and background are set before the base class's onResume runs.
        setupTollbar();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // System.gc only asks the runtime for a collection.
        System.gc();
        super.onDestroy();
    }
}
