/*
 * Shows a given list of tracks in a recycler view, with a spinner and a no-result text.
 * newInstance stores the activity and the list in fields, and findView locates the views and then
 * calls startLoadData. startLoadData passes through the background executor and posts the bind
 * back to the UI thread. setUpInfo builds a SongListAdapter for a non-empty list, and updateInfo
 * shows or hides the no-result text from the same list.
 */
package com.sellavex.rmusic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.abtractclass.fragment.DBFragment;
import com.sellavex.rmusic.adapter.SongListAdapter;
import com.sellavex.rmusic.constants.IXMusicConstants;
import com.sellavex.rmusic.dataMng.MusicDataMng;
import com.sellavex.rmusic.executor.DBExecutorSupplier;
import com.sellavex.rmusic.model.ConfigureModel;
import com.sellavex.rmusic.model.TrackModel;
import com.sellavex.rmusic.playservice.IYPYMusicConstant;
import com.sellavex.rmusic.view.CircularProgressBar;
import com.kylamusic.XMusicApplication;
import com.kylamusic.YPYMainActivity;

import java.util.ArrayList;

public class fragmentListTracks extends DBFragment implements IXMusicConstants, IYPYMusicConstant {
	View mRootView;
	public static final String TAG = fragmentListTracks.class.getSimpleName();

	private YPYMainActivity mContext;
	private TextView mTvNoResult;
	private CircularProgressBar mProgressBar;
	private RecyclerView mRecyclerView;

	private SongListAdapter mTrackAdapter;

	private ArrayList<TrackModel> mListObjects;

	private int mTypeUI;

	/**
	 * The tracks are passed in a field rather than in the empty argument Bundle, so they exist
	 * only on the instance created here.
	 */
	public static fragmentListTracks newInstance(YPYMainActivity mContext, ArrayList<TrackModel> tracks) {
		fragmentListTracks fragment = (fragmentListTracks) Fragment.instantiate(mContext, fragmentListTracks.class.getName(), new Bundle());
		fragment.mContext = mContext;
		fragment.mListObjects = tracks;
		return fragment;
	}

	@Override
	public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
		return mRootView;
	}

	@Override
	public void findView() {
		((XMusicApplication) getActivity().getApplication()).setupAnalystics("List Tracks ");
		mContext = (YPYMainActivity) getActivity();

		mTvNoResult = (TextView) mRootView.findViewById(R.id.tv_no_result);
		mTvNoResult.setTypeface(mContext.mTypefaceNormal);
		mProgressBar = (CircularProgressBar) mRootView.findViewById(R.id.progressBar1);
		mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.list_datas);

		ConfigureModel configureModel = mContext.mTotalMng.getConfigureModel();
		// Layout variant for SongListAdapter: the configure model's detail type, or 1 without a
		// configuration.
		mTypeUI = configureModel != null ? configureModel.getTypeDetail() : 1;

		mContext.setUpRecyclerViewAsListView(mRecyclerView, null);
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
		// Does nothing until findView has found the recycler view, so an earlier call, such as one
		// from a parent's tab listener, is ignored. The background task does no work itself; it
		// only posts the bind back to the UI thread.
		if (mContext != null && mRecyclerView != null) {
			mProgressBar.setVisibility(View.VISIBLE);
			DBExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
				@Override
				public void run() {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mProgressBar.setVisibility(View.GONE);
							setUpInfo(mListObjects);
						}
					});

				}
			});
		}
	}

	private void setUpInfo(final ArrayList<TrackModel> mListDatas) {
		// Detaching the old adapter first means a null or empty list leaves nothing bound, and
		// updateInfo then shows the no-result text.
		mRecyclerView.setAdapter(null);
		mListObjects = mListDatas;
		if (mListDatas != null && mListDatas.size() > 0) {
			mTrackAdapter = new SongListAdapter(mContext, mListDatas, mContext.mTypefaceBold, mContext.mTypefaceLight, mTypeUI);
			mRecyclerView.setAdapter(mTrackAdapter);
			mTrackAdapter.setOnTrackListener(new SongListAdapter.OnTrackListener() {
				@Override
				public void onListenTrack(TrackModel mTrackObject) {
					// A tapped track starts playback with the music data manager's current playing
					// list, not with this list.
					mContext.startPlayingList(mTrackObject, MusicDataMng.getInstance().getListPlayingTrackObjects());
				}

				@Override
				public void onShowMenu(View mView, TrackModel mTrackObject) {
					// The popup menu also receives the shared manager's playlist object.
					mContext.showPopupMenu(mView, mTrackObject, mContext.mTotalMng.getPlaylistObject());
				}
			});

		}
		updateInfo();
	}

	private void updateInfo() {
		if (mTvNoResult != null) {
			// A null or empty list shows the no-result text; one or more tracks hide it.
			final boolean hasItems = mListObjects != null && mListObjects.size() > 0;
			mTvNoResult.setVisibility(hasItems ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean isCheckBack() {
		// True while the spinner is visible, from startLoadData showing it until the posted bind
		// hides it.
		return mProgressBar!=null&&mProgressBar.getVisibility()==View.VISIBLE;
	}
}
