/*
 * Shows GenreModel items in a RecyclerView grid, each cell with a name, a track count, artwork and
 * a play-all button. GenreHolder is inflated from one grid layout and gives the name the bold
 * typeface. Each bind fills the text, loads the image from the genre's URL, and wires both the
 * button and the image to the OnPlayAllClick callback with the bound genre. That callback has to
 * be set through setPlayAllListener before a tap reaches these handlers.
 */
package com.sellavex.rmusic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.abtractclass.DBRecyclerViewAdapter;
import com.sellavex.rmusic.constants.IXMusicConstants;
import com.sellavex.rmusic.imageloader.GlideImageLoader;
import com.sellavex.rmusic.model.GenreModel;
import com.kylamusic.YPYFragmentActivity;

import java.util.ArrayList;

public class GenreAdapter extends DBRecyclerViewAdapter<RecyclerView.ViewHolder>
        implements IXMusicConstants {
    public static final String TAG = GenreAdapter.class.getSimpleName();
    private Typeface mTypefaceBold;
    private int mType;
    private LayoutInflater mInflater;


    public GenreAdapter(YPYFragmentActivity mContext,
                        ArrayList<GenreModel> mListObjects, Typeface font, int mType) {
        super(mContext, mListObjects);
        this.mTypefaceBold = font;
        this.mListObjects = mListObjects;
        this.mType = mType;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GenreModel mGenreObject = (GenreModel) mListObjects.get(position);
        // Artwork loads from a URL string here, not from the model object as in the album and
        // artist adapters.
        String artworkUrl = mGenreObject.getUrlimage();

        final GenreHolder mGenreHolder = (GenreHolder) holder;
        mGenreHolder.mTvGenreName.setText(mGenreObject.getName());


        // The count is the size of the genre's song list. Concatenating it with "" makes a String,
        // so setText(CharSequence) is chosen; setText(int) would treat the number as a resource
        // id. For example, 12 songs shows "12".
        mGenreHolder.genreNBtrack.setText("" + mGenreObject.getListSongs().size());
        // Both the button and the image start play-all for the genre captured at this bind, so a
        // recycled holder acts on the row it currently shows.
        mGenreHolder.mgenreplay_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onplayall.playall(mGenreObject);
            }
        });
        GlideImageLoader.displayImage(mContext, mGenreHolder.mImgGenre, artworkUrl, R.drawable.album_ic);

        mGenreHolder.mImgGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onplayall.playall(mGenreObject);
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup v, int viewType) {
        RecyclerView.ViewHolder mHolder;
        View mView;

        // attachToRoot is false: the parent supplies layout params, and the RecyclerView adds the
        // view.
        mView = mInflater.inflate(R.layout.item_grid_genre, v, false);
        mHolder = new GenreHolder(mView);

        return mHolder;
    }


    /**
     * Holds one genre cell's views. The bold typeface is applied once here, read from the outer
     * adapter.
     */
    public class GenreHolder extends RecyclerView.ViewHolder {
        public ImageView mImgGenre;
        public Button mgenreplay_all;
        public TextView mTvGenreName, genreNBtrack;
        public CardView mCardView;
        public View mLayoutRoot;

        public GenreHolder(View convertView) {
            super(convertView);
            mImgGenre = (ImageView) convertView.findViewById(R.id.img_genre);
            mTvGenreName = (TextView) convertView.findViewById(R.id.tv_genre_name);
            genreNBtrack = (TextView) convertView.findViewById(R.id.tv_genre_nb_track);
            mgenreplay_all = (Button) convertView.findViewById(R.id.genre_play_all);


            mCardView = (CardView) convertView.findViewById(R.id.card_view);
            mLayoutRoot = convertView.findViewById(R.id.layout_root);

            mTvGenreName.setTypeface(mTypefaceBold);
        }
    }

    public interface OnGenreListener {
        void goToDetail(GenreModel mGenreModel);
    }

    /**
     * Receives the genre whose play-all button or image was tapped.
     */
    public interface OnPlayAllClick {
        void playall(GenreModel mGenreModel);
    }

    private OnGenreListener onGenreListener;
    private OnPlayAllClick onplayall;


    public void setPlayAllListener(OnPlayAllClick listener) {
        onplayall = listener;
    }

    public void setOnGenreListener(OnGenreListener onGenreListener) {
        this.onGenreListener = onGenreListener;
    }

}
