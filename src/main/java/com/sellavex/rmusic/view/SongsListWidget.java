/*
 * Compound view that inflates a titled song list with play-all and save-all buttons and reads its
 * title from XML. Each constructor calls init, which binds the child views before the title is
 * applied. The caller supplies the listeners and the adapter afterwards, and no layout manager is
 * set here.
 */
package com.sellavex.rmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavex.rmusic.R;

public class SongsListWidget extends RelativeLayout {

    private ImageButton Playbutton;
    private ImageButton savebutton;
    private TextView titleView;
    private RecyclerView mRecyclerView;

    public SongsListWidget(Context context) {
        super(context);
        init(null);
    }

    public SongsListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Unlike AlbumListWidget, no item count is checked, so button visibility stays as inflated for
     * any list size.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        getRecyclerView().setAdapter(adapter);
    }



    public SongsListWidget(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * attrs is null from the one-argument constructor, and the lookup still runs. The views must
     * be bound before setValueTitle, which writes into titleView.
     */
    private void init(AttributeSet attrs){
        inflate(getContext(), R.layout.songsrecyclertitelview,this);
        Playbutton= findViewById(R.id.fb_play);
        savebutton= findViewById(R.id.fb_save);
        titleView= findViewById(R.id.title_RecyclerView);
        mRecyclerView= findViewById(R.id.list_datas);

        // Shares the AlbumListWidget styleable; its grid flag is not used here.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AlbumListWidget, 0, 0);
        try {
            setValueTitle(array.getString(R.styleable.AlbumListWidget_albumTitle));
        } finally {
            array.recycle();
        }
    }

    /**
     * The buttons are bound in init from fb_play and fb_save, so these setters rely on the layout
     * containing both ids.
     */
    public void setOnPlayAllAction(View.OnClickListener onClickListener){
        Playbutton.setOnClickListener(onClickListener);
    }

    public void setOnSaveAllAction(View.OnClickListener onClickListener){
        savebutton.setOnClickListener(onClickListener);
    }

    public void setValueTitle(String valueTitle){
        titleView.setText(valueTitle);
    }
    public void setHasFixedSize(Boolean hasFixedSize) {
        getRecyclerView().setHasFixedSize(hasFixedSize);
    }

    public ImageButton getPlaybutton() {
        return Playbutton;
    }

    public ImageButton getSavebutton() {
        return savebutton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
