/*
 * Shows a caller-supplied list of artists as a three-column grid and opens the tapped artist
 * through the main activity. newInstance stores the list on the instance and in the arguments
 * bundle. findView reads the list back from the bundle and loads the grid. setUpInfo attaches an
 * ArtistAdapter only when the list has items, so a null or empty list leaves the grid blank.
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
import com.sellavex.rmusic.adapter.ArtistAdapter;
import com.sellavex.rmusic.constants.IXMusicConstants;
import com.sellavex.rmusic.model.ArtistModel;
import com.sellavex.rmusic.playservice.IYPYMusicConstant;
import com.kylamusic.XMusicApplication;
import com.kylamusic.YPYMainActivity;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import java.util.ArrayList;

public class FragmentListArtists extends DBFragment implements IXMusicConstants, IYPYMusicConstant {
    public static final String TAG = FragmentListArtists.class.getSimpleName();
    View mRootView;
    private YPYMainActivity mContext;
    private MultiSnapRecyclerView mRecyclerView;
    private ArrayList<ArtistModel> mListObjects;
    private ArtistAdapter artistadapter;
    private int mTypeUI;

    /**
     * The artists also go into the arguments bundle, so a fragment recreated by the system gets
     * them back.
     */
    public static FragmentListArtists newInstance(YPYMainActivity mContext, ArrayList<ArtistModel> artists) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_LIST_DATA, artists);
        // Fragment.instantiate creates the fragment with its no-argument constructor and attaches
        // args as its arguments.
        FragmentListArtists fragment = (FragmentListArtists) Fragment.instantiate(mContext,
            FragmentListArtists.class.getName(), args);

        // These fields only hold until findView, which takes the activity from getActivity and the
        // list from the arguments.
        fragment.mContext = mContext;
        fragment.mListObjects = artists;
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
        ((XMusicApplication) getActivity().getApplication()).setupAnalystics("List Artist");
        mContext = (YPYMainActivity) getActivity();
        // Unchecked cast: KEY_LIST_DATA holds the ArrayList of ArtistModel that newInstance put
        // there.
        mListObjects = (ArrayList<ArtistModel>) getArguments().getSerializable(KEY_LIST_DATA);
        mRootView.findViewById(R.id.headerview).setVisibility(View.GONE);
        mRecyclerView = (MultiSnapRecyclerView) mRootView.findViewById(R.id.list_datas);
        // Three columns per row: for example, five artists give one full row and a second row with
        // two.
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


    private void setUpInfo(ArrayList<ArtistModel> mListDatas) {
        // Clearing the adapter first means a reload with an empty list shows nothing, not the
        // previous artists.
        mRecyclerView.setAdapter(null);
        mListObjects = mListDatas;
        if (mListDatas != null && mListDatas.size() > 0) {
            // The typefaces come from the activity, so this relies on findView having set
            // mContext.
            artistadapter = new ArtistAdapter(mContext, mListDatas, mContext.mTypefaceBold, mContext.mTypefaceLight, 0);
            mRecyclerView.setAdapter(artistadapter);
            artistadapter.setOnArtistListner(new ArtistAdapter.OnArtistListner() {
                @Override
                public void onClickArtist(ArtistModel mArtistModel) {
                    mContext.goToArtist(18, mArtistModel, 0);
                }

                // Menu requests from the grid are ignored.
                @Override
                public void onShowMenu(View mView, ArtistModel mArtistModel) {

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
    public void onDestroy() {
        // System.gc is only a hint to the runtime.
        System.gc();
        super.onDestroy();
    }
}
