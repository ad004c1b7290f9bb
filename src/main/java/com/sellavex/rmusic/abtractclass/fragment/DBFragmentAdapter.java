/*
 * Serves the given fragments as pager pages in list order, so page i is list element i and the
 * page count is the list's size. The list must not be null.
 */
package com.sellavex.rmusic.abtractclass.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment each.
 */
public class DBFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mListFragments;

    public DBFragmentAdapter(FragmentManager fm, ArrayList<Fragment> mListFragments) {
        super(fm);
        this.mListFragments = mListFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mListFragments.get(position);
    }

    @Override
    public int getCount() {
        return mListFragments.size();
    }
}
