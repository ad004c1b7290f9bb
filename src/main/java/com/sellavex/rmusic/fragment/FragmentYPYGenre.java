/*
 * Lists music genres in a vertical RecyclerView with a Play all action per genre. findView binds
 * the views and calls startLoadData, which runs startGetData. The genre list is fetched on a
 * background executor only when the activity's manager has none cached; it is then bound in
 * setUpInfo on the UI thread. onNetworkChange reloads when the network returns and shows the
 * no-result text when it drops.
 */
package com.sellavex.rmusic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.abtractclass.fragment.DBFragment;
import com.sellavex.rmusic.adapter.GenreAdapter;
import com.sellavex.rmusic.constants.IXMusicConstants;
import com.sellavex.rmusic.dataMng.MusicNetUtils;
import com.sellavex.rmusic.executor.DBExecutorSupplier;
import com.sellavex.rmusic.model.GenreModel;
import com.sellavex.rmusic.model.TrackModel;
import com.kylamusic.XMusicApplication;
import com.kylamusic.YPYMainActivity;

import java.util.ArrayList;

public class FragmentYPYGenre extends DBFragment implements IXMusicConstants {
    public static final String TAG = FragmentYPYGenre.class.getSimpleName();
    private YPYMainActivity mContext;
    private RecyclerView contentView;
    private View LoaderView;
    /**
     * The list last bound, the same object the manager caches.
     */
    private ArrayList<GenreModel> mListGenres;
    private int mTypeUI;
    private TextView tv_no_result;

    public FragmentYPYGenre() {
    }


    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_genres, container, false);
    }


    @Override
    public void findView() {
        ((XMusicApplication) getActivity().getApplication()).setupAnalystics("Genres");
        mContext = (YPYMainActivity) getActivity();
        contentView = (RecyclerView) mRootView.findViewById(R.id.content);
        LoaderView = mRootView.findViewById(R.id.loaderView);
        tv_no_result = (TextView) mRootView.findViewById(R.id.tv_no_result);
        startLoadData();
    }

    @Override
    public void setupTollbar() {
    }

    @Override
    public void onbackPressed() {
    }

    @Override
    public void startLoadData() {
        // mContext is set in findView, so nothing loads before the views exist. There is no
        // isLoadingData guard, so repeated calls start repeated loads.
        if (mContext != null) {
            setLoadingData(true);
            startGetData();
        }

    }

    @Override
    public void onNetworkChange(boolean checkNet) {
        super.onNetworkChange(checkNet);
        if (checkNet) {
            startLoadData();
        } else {
            // With no network, the loader and list are hidden and only the no-result text shows.
            tv_no_result.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            LoaderView.setVisibility(View.GONE);
        }
    }

    private void startGetData() {
        DBExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                showLoading(true);
                // The cache lives in the activity's manager, so the network fetch runs once for
                // all loads. A null result stays null, so the next load fetches again.
                if (mContext.mTotalMng.getListGenreObjects() == null) {
                    mContext.mTotalMng.setListGenreObjects(MusicNetUtils.getGenresList());
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUpInfo(mContext.mTotalMng.getListGenreObjects());
                    }
                });
            }
        });
    }


    private void setUpInfo(ArrayList<GenreModel> listGenres) {
        mListGenres = listGenres;
        // A null or empty list leaves the adapter unset; loading is still turned off below and the
        // no-result text shows.
        if (mListGenres != null && mListGenres.size() > 0) {
            // The layout manager and adapter are set only when there is data to show.
            contentView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            contentView.setLayoutManager(linearLayoutManager);
            GenreAdapter genreAdapter = new GenreAdapter(mContext, listGenres, null, 1);
            genreAdapter.setOnGenreListener(new GenreAdapter.OnGenreListener() {
                @Override
                public void goToDetail(GenreModel mGenreModel) {
                }
            });
            genreAdapter.setPlayAllListener(new GenreAdapter.OnPlayAllClick() {
                @Override
                public void playall(GenreModel mGenreModel) {
                    // Starts playback with the genre's first song and queues the genre's whole
                    // song list.
                    mContext.startPlayingList(mGenreModel.getListSongs().get(0), mGenreModel.getListSongs());
                }
            });
            contentView.setAdapter(genreAdapter);
        }
        // On the UI thread this runs at once and hides the no-result text, so the check below can
        // still show it for a null or empty list.
        showLoading(false);
        if (mListGenres == null || mListGenres.isEmpty()) {
            tv_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the artist page, the list is left visible during loading and only the loader view
     * toggles.
     */
    public void showLoading(final boolean isLoading) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoaderView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                tv_no_result.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();

    }

}
