/*
 * Compound view that inflates a titled list with an action button and reads its title and grid
 * flag from XML attributes. Every constructor ends in init. init binds the child views before
 * applying the attributes, so setters that touch those children work only after construction.
 * setAdapter hides the action button when the adapter holds fewer than four items. isGrid swaps
 * the layout manager and the button label between a horizontal row and a three-column grid.
 */
package com.sellavex.rmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

public class AlbumListWidget extends RelativeLayout {

    private  Button actionbutton;
    private  TextView titleView;
    private MultiSnapRecyclerView mRecyclerView;
    /**
     * Holds only the XML value read in init; calling isGrid later changes the layout but not this
     * field.
     */
    private boolean isGrid=false;

    public AlbumListWidget(Context context) {
        super(context);
        init(null);
    }

    public AlbumListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * The item count is read only when the adapter is set: with 3 items the button becomes GONE,
     * and with 4 or more its visibility is left unchanged.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        getRecyclerView().setAdapter(adapter);
        if(adapter.getItemCount()<4){
            getActionbutton().setVisibility(View.GONE);
        }
    }

    public AlbumListWidget(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * The child views must be found first, because setValueTitle and isGrid dereference them.
     * attrs is null from the one-argument constructor, and the styled-attribute lookup still runs
     * then.
     */
    private void init(AttributeSet attrs){
        inflate(getContext(), R.layout.albumrecyclertitelview,this);
        actionbutton= findViewById(R.id.button_action);
        titleView= findViewById(R.id.title_RecyclerView);
        mRecyclerView= findViewById(R.id.list_datas);

        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AlbumListWidget, 0, 0);
        try {
            setValueTitle(array.getString(R.styleable.AlbumListWidget_albumTitle));
            isGrid=array.getBoolean(R.styleable.AlbumListWidget_albumGrid,false);
            // Applied even without attributes, so a layout manager is always set; the default
            // false gives a horizontal row.
            isGrid(isGrid);
        } finally {
            // Recycling in finally releases the TypedArray even if a setter above throws.
            array.recycle();
        }
    }

    public void setOnClickMoreAction(OnClickListener onClickListener){
        actionbutton .setOnClickListener(onClickListener);
    }


    public void setValueTitle(String valueTitle){
        titleView.setText(valueTitle);
    }


    /**
     * True gives a three-column grid labelled "less"; false gives a horizontal single-row list
     * labelled "more".
     */
    public void isGrid(Boolean grid){
        if (!grid) {
            getActionbutton().setText(R.string.title_more);
            // Each call builds a fresh layout manager that replaces whatever the list held, so
            // toggling back and forth repeatedly creates new managers.
            LinearLayoutManager secondManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            getRecyclerView().setLayoutManager(secondManager);
        }else {
            getActionbutton().setText(R.string.title_less);
            getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
    }

    public void setHasFixedSize(Boolean hasFixedSize) {
        getRecyclerView().setHasFixedSize(hasFixedSize);
    }

    public Button getActionbutton() {
        return actionbutton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public MultiSnapRecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
