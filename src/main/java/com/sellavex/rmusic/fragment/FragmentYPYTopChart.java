/*
 * Shows a top chart as a short song list and an album list. The chart is fetched once and kept in
 * the activity's shared manager, so later loads reuse it. startLoadData guards the fetch with the
 * DBFragment loading flag. startGetData fetches on a background executor, cuts the track list to
 * five entries and posts setUpInfo to the UI thread. setUpInfo binds an adapter for each non-empty
 * list, clears the loading flag and falls back to the no-result text when neither list was bound;
 * an exception during the fetch also shows that text.
 */
package com.sellavex.rmusic.fragment;

import android.os.Bundle;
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
import com.sellavex.rmusic.model.AlbumModel;
import com.sellavex.rmusic.model.ChartModel;
import com.sellavex.rmusic.model.ConfigureModel;
import com.sellavex.rmusic.model.TrackModel;
import com.sellavex.rmusic.view.AlbumListWidget;
import com.sellavex.rmusic.view.SongsListWidget;
import com.kylamusic.XMusicApplication;
import com.kylamusic.YPYMainActivity;

import java.util.ArrayList;

public class FragmentYPYTopChart extends DBFragment implements IXMusicConstants {

  // Constant
  public static final String TAG = FragmentYPYTopChart.class.getSimpleName();

  private YPYMainActivity mContext;
  private AlbumListWidget mRecyclerViewAlbums;
  private SongsListWidget mRecyclerViewSongs;
  SongListAdapter mTrackAdapter;
  private boolean isDestroy;

  private View contentView, LoaderView;
  private TextView tv_no_result;
  // Data
  private ArrayList<TrackModel> mListTracks;

  private ArrayList<TrackModel> mOriginalTrack;

  /**
   * Layout variant passed to SongListAdapter: the configure model's top-chart type, or 1 when no
   * configuration is loaded.
   */
  private int mTypeUI;

  @Override
  public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    return inflater.inflate(R.layout.fragment_topchartview, container, false);
  }

  @Override
  public void findView() {
    ((XMusicApplication) getActivity().getApplication()).setupAnalystics("TopChart");
    mContext = (YPYMainActivity) getActivity();
    mRecyclerViewAlbums = (AlbumListWidget) mRootView.findViewById(R.id.mRecyclerViewAlbums);
    mRecyclerViewAlbums.setHasFixedSize(true);

    mRecyclerViewSongs = (SongsListWidget) mRootView.findViewById(R.id.mRecyclerViewSongs);
    mRecyclerViewSongs.setHasFixedSize(true);

    contentView = mRootView.findViewById(R.id.content);
    LoaderView = mRootView.findViewById(R.id.loaderView);
    tv_no_result = (TextView) mRootView.findViewById(R.id.tv_no_result);

    ConfigureModel configureModel = mContext.mTotalMng.getConfigureModel();
    mTypeUI = configureModel != null ? configureModel.getTypeTopChart() : 1;


    mContext.setUpRecyclerViewAsListView(mRecyclerViewSongs.getRecyclerView(), null);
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
    // The flag prevents overlapping fetches; it is cleared by updateInfo after a bind, or in the
    // catch block of startGetData.
    if (!isLoadingData() && mContext != null) {
      setLoadingData(true);
      startGetData(true);
    }
  }

  @Override
  public void onNetworkChange(boolean isNetworkOn) {
    super.onNetworkChange(isNetworkOn);
    // Reconnecting fetches again without checking the loading flag. Losing the connection hides
    // both the content and the spinner behind the no-result text.
    if (isNetworkOn) {
      startGetData(true);
    } else {
      tv_no_result.setVisibility(View.VISIBLE);
      contentView.setVisibility(View.GONE);
      LoaderView.setVisibility(View.GONE);
    }
  }

  private void startGetData(final boolean isNeedShowProgress) {
    DBExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
      @Override
      public void run() {
        // The fetch happens only while the shared manager holds no chart, so every later load
        // reuses the stored model.
        if (mContext.mTotalMng.getChartModel() == null) {
          mContext.mTotalMng.setChartModel(MusicNetUtils.getTopCharts());
        }
        // If the fetch returned null, the call on chart_top throws and the catch block shows the
        // no-result text.
        try {
          final ChartModel chart_top = mContext.mTotalMng.getChartModel();
          // The sublist is copied into a new ArrayList because subList is only a view. The copy is
          // stored back into the shared model, so twelve tracks become five and stay five on
          // reuse, while three tracks stay three.
          if (chart_top.getListTrackModel() != null) {
            // keep only the first five tracks
            chart_top.setListTrackModel(new ArrayList<>(chart_top.getListTrackModel().subList(0, Math.min(5, chart_top.getListTrackModel().size()))));
          }
          mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              setUpInfo(chart_top);
            }
          });
        } catch (Exception e) {
          // The loading flag is cleared so a later startLoadData can fetch again.
          setLoadingData(false);
          mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              tv_no_result.setVisibility(View.VISIBLE);
              contentView.setVisibility(View.GONE);
              LoaderView.setVisibility(View.GONE);
            }
          });
        }
      }
    });
  }

  /**
   * Posts through runOnUiThread so that background threads may call it. On the UI thread the
   * runnable runs at once, which setUpInfo relies on.
   */
  public void showLoading(final boolean isLoading) {
    mContext.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        tv_no_result.setVisibility(View.GONE);
        LoaderView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        contentView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
      }
    });
  }

  private void setUpInfo(final ChartModel chart) {
    boolean hasContent = false;
    if (mOriginalTrack != null) {
      mOriginalTrack.clear();
      mOriginalTrack = null;
    }
    // Kept in a field because the play-all listener reads it when clicked.
    mListTracks = chart.getListTrackModel();

    if (mListTracks != null && mListTracks.size() > 0) {
      hasContent = true;
      SongListAdapter mTrackAdapter = new SongListAdapter(mContext,mListTracks, mContext.mTypefaceBold, mContext.mTypefaceLight, mTypeUI);
        mRecyclerViewSongs.setAdapter(mTrackAdapter);
        mTrackAdapter.setOnTrackListener(new SongListAdapter.OnTrackListener() {
        @Override
        public void onListenTrack(TrackModel mTrackObject) {
          mContext.hiddenKeyBoardForSearchView();
          // A tapped track starts playback with the music data manager's current playing list, not
          // with this chart list.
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
          mContext.hiddenKeyBoardForSearchView();
          // Play-all starts from the first entry of the stored list and queues the whole list.
          mContext.startPlayingList(mListTracks.get(0), mListTracks);
        }
      });
        mRecyclerViewSongs.setVisibility(View.VISIBLE);
    } else {
        mRecyclerViewSongs.setVisibility(View.GONE);
    }

    if (chart.getListAlbumModel() != null && chart.getListAlbumModel().size() > 0) {
      hasContent = true;
      AlbumAdapter albmadapter = new AlbumAdapter(mContext,chart.getListAlbumModel(),  mContext.mTypefaceBold, mContext.mTypefaceLight, 0);
      mRecyclerViewAlbums.setAdapter(albmadapter);
        albmadapter.setOnAlbumListener(new AlbumAdapter.OnAlbumListener() {
        @Override
        public void onClickAlbum(AlbumModel mAlbumObject) {
          mContext.goToAlbum(17, mAlbumObject, 0);
        }

        @Override
        public void onShowMenu(View mView, AlbumModel mAlbumObject) {

        }
      });
        mRecyclerViewAlbums.setOnClickMoreAction(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // "More" opens this chart's full album list in its own fragment, titled with the
          // top-album string.
          mContext.goToListAlbums(FragmentListAlbums.newInstance(mContext, chart.getListAlbumModel(),getString(R.string.title_topalbum)), getString(R.string.title_topalbum));
        }
      });
        mRecyclerViewAlbums.setVisibility(View.VISIBLE);
    } else {
        mRecyclerViewAlbums.setVisibility(View.GONE);
    }

    // Runs before the empty check because showLoading hides the no-result text and shows the
    // content; the branch below overrides that when nothing was bound.
    showLoading(false);
    updateInfo(hasContent);

    if (!hasContent) {
      tv_no_result.setVisibility(View.VISIBLE);
      contentView.setVisibility(View.GONE);
      LoaderView.setVisibility(View.GONE);
    }
  }

  /**
   * Clearing the flag lets the next startLoadData fetch again.
   */
  private void updateInfo(boolean hasContent) {
    setLoadingData(false);

  }

  @Override
  public void onDestroy() {
    System.gc();
    super.onDestroy();
    isDestroy = true;
  }

}
