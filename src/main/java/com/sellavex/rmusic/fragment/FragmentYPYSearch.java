/*
 * Shows search results for a keyword as tabs of tracks, artists and albums in a pager.
 * onExtractData reads the keyword from the fragment arguments. findView wires the views and starts
 * startSearch once, guarded by the DBFragment loading flag. startSearch runs the network query on
 * a background executor and then posts setUpInfo back to the UI thread. setUpInfo adds one tab and
 * one child fragment for each non-empty result list, keeping mListHomeFragments in tab order so
 * that a tab position can index it.
 */
package com.sellavex.rmusic.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.abtractclass.fragment.DBFragment;
import com.sellavex.rmusic.abtractclass.fragment.DBFragmentAdapter;
import com.sellavex.rmusic.constants.IXMusicConstants;
import com.sellavex.rmusic.dataMng.MusicNetUtils;
import com.sellavex.rmusic.executor.DBExecutorSupplier;
import com.sellavex.rmusic.model.SearchModel;
import com.sellavex.rmusic.utils.ApplicationUtils;
import com.sellavex.rmusic.utils.StringUtils;
import com.sellavex.rmusic.view.CircularProgressBar;
import com.sellavex.rmusic.view.DBViewPager;
import com.kylamusic.XMusicApplication;
import com.kylamusic.YPYMainActivity;

import java.util.ArrayList;

public class FragmentYPYSearch extends DBFragment implements IXMusicConstants {
    public static final String TAG = FragmentYPYSearch.class.getSimpleName();

    private YPYMainActivity mContext;
    private TabLayout mTabLayout;
    private DBViewPager mViewpager;
    private TextView mTvNoResult;
    private CircularProgressBar mProgressBar;
    /**
     * Filled from the "bonus_data" argument and replaced by each startSearch call that gets past
     * the empty-keyword and connectivity checks.
     */
    public String mKeyword;
    private FrameLayout mLayoutContainer;
    private View main_layout;
    private AppBarLayout mAppBarLayout;

    /**
     * Child pages in tab order: index i belongs to tab i, which the tab-selected listener relies
     * on.
     */
    private ArrayList<Fragment> mListHomeFragments = new ArrayList<>();

    /**
     * Holds the first non-null query result; startSearch only queries while this is null, so later
     * searches reuse the stored model.
     */
    private SearchModel mSearchModel = null;

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }


    @Override
    public void findView() {
        ((XMusicApplication) getActivity().getApplication()).setupAnalystics("Search");
        mContext = (YPYMainActivity) getActivity();
        main_layout = mContext.findViewById(R.id.layout_content);
        mTabLayout = (TabLayout) mRootView.findViewById(R.id.tab_layout);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tab_text_normal_color),
                getResources().getColor(R.color.tab_text_focus_color));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewCompat.setElevation(mTabLayout, 0f);
        mAppBarLayout = (AppBarLayout) mRootView.findViewById(R.id.app_bar);


        mViewpager = (DBViewPager) mRootView.findViewById(R.id.view_pager);
        mViewpager.setPagingEnabled(true);
        mLayoutContainer = (FrameLayout) mRootView.findViewById(R.id.container);


        // Returning true consumes every touch on this view, so touches there never reach the views
        // beneath it.
        mRootView.findViewById(R.id.img_touch).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mTvNoResult = (TextView) mRootView.findViewById(R.id.tv_no_result);
        mTvNoResult.setTypeface(mContext.mTypefaceNormal);
        mProgressBar = (CircularProgressBar) mRootView.findViewById(R.id.progressBar1);

        // set up data
        if (!isLoadingData() && mContext != null) {
            setLoadingData(true);
            startSearch(mKeyword);
        }
    }

    @Override
    public void onResume() {
        setupTollbar();
        super.onResume();
    }

    @Override
    public void setupTollbar() {
        // The title resource is a format string filled with the current keyword; main_layout is
        // the activity's content layout, repainted with the standard background.
        mContext.setCollapsbleTollbar(false, String.format(mContext.getResources().getString(R.string.title_search_result), mKeyword));
        main_layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @Override
    public void onbackPressed() {
        mContext.findViewById(R.id.layout_content).setBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    private void setUpInfo(SearchModel searchresult) {
        if (searchresult != null) {
            // Tabs and pages are cleared together so they stay aligned when results are shown
            // again.
            if (mTabLayout.getTabCount() > 0) {
                mListHomeFragments.clear();
                mTabLayout.removeAllTabs();
            }
            // Each section adds its tab and its page in the same step, and only for a non-empty
            // list; with no artists, for example, Tracks is position 0 and Albums position 1.
            if (!searchresult.getTrack().isEmpty()) {
                mTabLayout.addTab((mTabLayout.newTab().setText(R.string.title_track)));
                mListHomeFragments.add(fragmentListTracks.newInstance(mContext, searchresult.getTrack()));
            }
            if (!searchresult.getArtists().isEmpty()) {
                mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_artist));
                mListHomeFragments.add(FragmentListArtists.newInstance(mContext, searchresult.getArtists()));
            }
            if (!searchresult.getAlbums().isEmpty()) {
                mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_album));
                mListHomeFragments.add(FragmentListAlbums.newInstance(mContext, searchresult.getAlbums(),getString(R.string.app_name)));
            }
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            DBFragmentAdapter mTabAdapters = new DBFragmentAdapter(getChildFragmentManager(), mListHomeFragments);

            mViewpager.setAdapter(mTabAdapters);
            // Keeps every page alive off screen: with three result tabs the limit is 3, so no page
            // is recreated while swiping.
            mViewpager.setOffscreenPageLimit(mListHomeFragments.size());
            mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });
            // Selecting a tab moves the pager and asks the page at the same position to load;
            // fragmentListTracks ignores this call until its own view has been found.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mViewpager.setCurrentItem(tab.getPosition());
                    ((DBFragment) mListHomeFragments.get(tab.getPosition())).startLoadData();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            // Reached only for a null model; a model whose three lists are all empty gives an
            // empty pager instead.
            mTvNoResult.setText(R.string.info_no_results_found);
            mTvNoResult.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /**
     * An empty keyword or a missing connection only shows a toast. Otherwise the method stores the
     * keyword, hides the no-result text and the container, shows the spinner and queries in the
     * background.
     */
    public void startSearch(String keyword) {
        if (StringUtils.isEmptyString(keyword)) {
            mContext.showToast(R.string.info_empty);
        } else if (!ApplicationUtils.isOnline(mContext)) {
            mContext.showToast(R.string.info_lose_internet);
        } else {
            mKeyword = keyword;
            mTvNoResult.setVisibility(View.GONE);
            showLoading(true);
            mLayoutContainer.setVisibility(View.GONE);

            DBExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                @Override
                public void run() {
                    if (mSearchModel == null) {
                        // The keyword is URL-encoded before the query. mSearchModel is written on
                        // the background thread and read on the UI thread in the posted runnable.
                        mSearchModel = MusicNetUtils.SearchbyQuery(StringUtils.urlEncodeString(mKeyword));
                    }
                    // All view updates happen in this posted runnable because views may only be
                    // touched on the UI thread; the loading flag is cleared last.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(false);
                            mContext.dimissProgressDialog();
                            setUpInfo(mSearchModel);
                            setLoadingData(false);
                        }
                    });
                }
            });
        }
    }


    /**
     * The null check lets this run before findView has located the progress bar.
     */
    public void showLoading(boolean isLoading) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onExtractData() {
        super.onExtractData();
        // extract data
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mKeyword = mBundle.getString("bonus_data");
        }
    }

    @Override
    public boolean isCheckBack() {
        // True while the spinner is visible, that is, between startSearch showing it and the
        // results being posted.
        return mProgressBar!=null&&mProgressBar.getVisibility()==View.VISIBLE;
    }
}
