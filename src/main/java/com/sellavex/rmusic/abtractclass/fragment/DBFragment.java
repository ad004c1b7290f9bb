package com.sellavex.rmusic.abtractclass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

/**
 * A screen: its arguments are read before its view, which it inflates and then looks up in
 * findView.
 */
public abstract class DBFragment extends Fragment implements IDBFragmentConstants {
    protected View mRootView;
    /**
     * The album or artist the screen shows, set by the activity when it opens the screen and kept
     * when the system recreates the screen.
     */
    public Object selectedObject;
    private boolean isLoadingData;

    public abstract View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void findView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before onExtractData runs, so that method sees the object after recreation just
        // as on first creation.
        if (savedInstanceState != null) {
            selectedObject = savedInstanceState.getSerializable(KEY_SELECTED_OBJECT);
        }
        onExtractData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // selectedObject must be Serializable or null; any other type throws ClassCastException on
        // this cast.
        outState.putSerializable(KEY_SELECTED_OBJECT, (Serializable) selectedObject);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = onInflateLayout(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onInflateLayout, so mRootView is already set when findView looks up views.
        findView();
    }

    public void onExtractData() {
    }

    public void startLoadData() {
    }

    public void setupTollbar() {
    }

    public void onbackPressed() {
    }

    public void notifyData() {
    }

    public void onNetworkChange(boolean isNetworkOn) {
    }

    /**
     * True keeps the screen when back is pressed.
     */
    public boolean isCheckBack() {
        return false;
    }

    public boolean isLoadingData() {
        return isLoadingData;
    }

    public void setLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }
}
