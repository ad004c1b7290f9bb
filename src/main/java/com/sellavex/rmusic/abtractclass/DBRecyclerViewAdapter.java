/*
 * Routes the adapter's view creation and binding to two abstract methods that subclasses fill in.
 * The row count follows the list passed in, which is kept as given and untyped, and a null list
 * counts as empty.
 */
package com.sellavex.rmusic.abtractclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Adapter over a list of objects; subclasses make and bind the rows' holders.
 */
public abstract class DBRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    protected Context mContext;
    protected ArrayList mListObjects;

    public DBRecyclerViewAdapter(Context mContext, ArrayList mListObjects) {
        this.mContext = mContext;
        this.mListObjects = mListObjects;
    }

    public abstract T onCreateNormalViewHolder(ViewGroup v, int viewType);

    public abstract void onBindNormalViewHolder(T holder, int position);

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        onBindNormalViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mListObjects != null ? mListObjects.size() : 0;
    }
}
