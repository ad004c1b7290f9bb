/*
 * Gives every activity of the app one shared data holder, three typefaces, and helpers for long
 * toasts, a single blocking progress dialog and vertical lists. Subclasses call showProgressDialog
 * before slow work and dimissProgressDialog when it ends, because the user cannot cancel the
 * dialog.
 */
package com.kylamusic;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.sellavex.rmusic.dataMng.TotalDataMng;

/**
 * Base of the app's activities: the shared data, the typefaces, toasts and the progress dialog.
 */
public class YPYFragmentActivity extends AppCompatActivity {
    public TotalDataMng mTotalMng = new TotalDataMng();
    public Typeface mTypefaceBold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    public Typeface mTypefaceLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
    public Typeface mTypefaceNormal = Typeface.SANS_SERIF;
    private ProgressDialog mProgressDialog;

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Any dialog already showing is dismissed first, so at most one is open. It is indeterminate
     * and not cancelable, so it stays until dimissProgressDialog runs.
     */
    public void showProgressDialog(String title) {
        dimissProgressDialog();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(title);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dimissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void setUpRecyclerViewAsListView(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so the list scrolls with an enclosing scrolling parent. A
        // null decoration adds none, and each call adds one more decoration.
        recyclerView.setNestedScrollingEnabled(false);
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }
}
