/*
 * Shows a caller-supplied list of albums as a three-column grid and opens the tapped album through
 * the main activity. newInstance stores the list and title both on the instance and in the
 * arguments bundle. findView reads both back from the bundle and then loads the grid. setUpInfo
 * attaches an AlbumAdapter only when the list has items, so a null or empty list leaves the grid
 * blank. onResume sets a plain background and a non-collapsing toolbar that shows the stored
 * title.
 */
package com.sellavex.rmusic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.abtractclass.fragment.DBFragment;
import com.sellavex.rmusic.adapter.AlbumAdapter;
import com.sellavex.rmusic.constants.IXMusicConstants;
import com.sellavex.rmusic.model.AlbumModel;
import com.sellavex.rmusic.playservice.IYPYMusicConstant;
import com.kylamusic.XMusicApplication;
import com.kylamusic.YPYMainActivity;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import java.util.ArrayList;

public class FragmentListAlbums extends DBFragment implements IXMusicConstants, IYPYMusicConstant {
    public static final String TAG = FragmentListAlbums.class.getSimpleName();
    View mRootView;
    private YPYMainActivity mContext;
    private MultiSnapRecyclerView mRecyclerView;
    private ArrayList<AlbumModel> mListObjects;
    private AlbumAdapter albmadapter;
    /**
     * Each grid keeps its own title, also while it waits on the back stack.
     */
    private String titel;
    private int mTypeUI;

    public String getTitel() {
        return titel;
    }

    public void setTitel(String titre) {
        titel = titre;
    }


    /**
     * The album list and title also go into the arguments bundle, so a fragment recreated by the
     * system gets them back.
     */
    public static FragmentListAlbums newInstance(YPYMainActivity mContext, ArrayList<AlbumModel> albums, String title) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_LIST_DATA, albums);
        args.putString(KEY_NAME_FRAGMENT, title);
        // Fragment.instantiate builds the fragment through its no-argument constructor and
        // attaches args as its arguments.
        FragmentListAlbums fragment = (FragmentListAlbums) Fragment.instantiate(mContext,
            FragmentListAlbums.class.getName(), args);

        // These direct assignments only cover the time before findView, which replaces both from
        // getActivity and the arguments.
        fragment.mContext = mContext;
        fragment.mListObjects = albums;
        // onResume reads this value for the toolbar title, so it has to be set before the
        // fragment is shown.
        fragment.setTitel(title);
        return fragment;
    }

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.albumrecyclertitelview, container, false);
        return mRootView;
    }

    @Override
    public void findView() {
        //log analytics
        ((XMusicApplication) getActivity().getApplication()).setupAnalystics("List Albums");
        mContext = (YPYMainActivity) getActivity();
        // Unchecked cast: the bundle holds whatever newInstance stored under KEY_LIST_DATA, which
        // is an ArrayList of AlbumModel.
        mListObjects = (ArrayList<AlbumModel>) getArguments().getSerializable(KEY_LIST_DATA);
        setTitel(getArguments().getString(KEY_NAME_FRAGMENT));
        // The shared layout's header is hidden here; the title goes to the toolbar in onResume
        // instead.
        mRootView.findViewById(R.id.headerview).setVisibility(View.GONE);
        mRecyclerView = (MultiSnapRecyclerView) mRootView.findViewById(R.id.list_datas);
        // With three columns, seven albums fill two full rows and put one album in a third row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        startLoadData();
    }

    @Override
    public void setupTollbar() {

    }

    @Override
    public void startLoadData() {
        setUpInfo(mListObjects);
    }


    private void setUpInfo(ArrayList<AlbumModel> mListDatas) {
        // The adapter is cleared first, so reloading with an empty list blanks the grid instead of
        // leaving old items on screen.
        mRecyclerView.setAdapter(null);
        mListObjects = mListDatas;
        if (mListDatas != null && mListDatas.size() > 0) {
            // The typefaces are read from the activity, so mContext must already be set, which
            // findView does before this runs.
            albmadapter = new AlbumAdapter(mContext, mListDatas, mContext.mTypefaceBold, mContext.mTypefaceLight, 0);
            mRecyclerView.setAdapter(albmadapter);
            albmadapter.setOnAlbumListener(new AlbumAdapter.OnAlbumListener() {
                @Override
                public void onClickAlbum(AlbumModel mAlbumObject) {
                    mContext.goToAlbum(17, mAlbumObject, 0);
                }

                // Menu requests from the grid are ignored.
                @Override
                public void onShowMenu(View mView, AlbumModel mAlbumObject) {

                }
            });
        }
        updateInfo();
    }

    private void updateInfo() {
    }

    @Override
    public void onbackPressed() {


    }


    @Override
    public void onResume() {
        // layout_content is shared with other pages, and the album page puts artwork on it, so the
        // plain colour is restored here.
        mContext.findViewById(R.id.layout_content).setBackgroundColor(getResources().getColor(R.color.colorBackground));
        mContext.setCollapsbleTollbar(false, getTitel());
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // System.gc only asks the runtime for a collection; it does not force one.
        System.gc();
        super.onDestroy();
    }
}
