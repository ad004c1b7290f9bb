/*
 * Shows ArtistModel items in a RecyclerView grid, each cell with a name label and artwork. Views
 * come from one grid layout wrapped in ArtistHolder, which sets the bold typeface on the label
 * once per created view. Each bind writes the name, starts the image load and attaches a tap
 * handler. Taps on the card, or on the root layout when the layout has no card, go to the
 * OnArtistListner given through setOnArtistListner.
 */
package com.sellavex.rmusic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.abtractclass.DBRecyclerViewAdapter;
import com.sellavex.rmusic.constants.IXMusicConstants;
import com.sellavex.rmusic.imageloader.GlideImageLoader;
import com.sellavex.rmusic.model.ArtistModel;
import com.kylamusic.YPYFragmentActivity;

import java.util.ArrayList;

/**
 * ArtistAdapter
 *
 */
public class ArtistAdapter extends DBRecyclerViewAdapter
        implements IXMusicConstants {
    public static final String TAG = ArtistAdapter.class.getSimpleName();
    private Typeface mTypefaceBold, mTypefaceLight;
    private int mType;
    private LayoutInflater mInflater;


    public ArtistAdapter(YPYFragmentActivity mContext,
                         ArrayList<ArtistModel> mListObjects, Typeface font, Typeface fontlight, int mType) {
        super(mContext, mListObjects);
        this.mTypefaceBold = font;
        this.mListObjects = mListObjects;
        this.mTypefaceLight = fontlight;
        this.mType = mType;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ArtistModel artistModel = (ArtistModel) mListObjects.get(position);


        final ArtistHolder mArtistHolder = (ArtistHolder) holder;
        // mTvSongName here is the artist_name label, and it receives the artist's name.
        mArtistHolder.mTvSongName.setText(artistModel.getName());
        // The whole model goes to the image loader, with musician_ic as the placeholder drawable.
        GlideImageLoader.displayImage(mContext, mArtistHolder.img_artist, artistModel, R.drawable.musician_ic);

        // When card_view is absent, findViewById gave null, so the handler goes on layout_root.
        // The listener field is read on each tap, so it can be set after binding; while it is
        // null, a tap does nothing.
        if (mArtistHolder.mCardView != null) {
            mArtistHolder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onArtistListner != null) {
                        onArtistListner.onClickArtist(artistModel);
                    }
                }
            });
        } else {
            mArtistHolder.mLayoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onArtistListner != null) {
                        onArtistListner.onClickArtist(artistModel);
                    }
                }
            });
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup v, int viewType) {
        RecyclerView.ViewHolder mHolder;
        View mView;

        // attachToRoot is false: the parent only supplies layout params, and the RecyclerView
        // attaches the view itself.
        mView = mInflater.inflate(R.layout.item_grid_artist, v, false);
        mHolder = new ArtistHolder(mView);

        return mHolder;
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class ViewNativeHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRootLayoutAds;

        public ViewNativeHolder(View convertView) {
            super(convertView);
            mRootLayoutAds = (RelativeLayout) convertView
                    .findViewById(R.id.layout_ad_root);
        }
    }

    public class ArtistHolder extends RecyclerView.ViewHolder {
        public ImageView img_artist;
        public TextView mTvSongName;
        public CardView mCardView;
        public View mLayoutRoot;

        /**
         * Only the name label gets a typeface. It is read from the outer adapter when the holder
         * is created.
         */
        public ArtistHolder(View convertView) {
            super(convertView);
            img_artist = (ImageView) convertView.findViewById(R.id.img_artist);
            mTvSongName = (TextView) convertView.findViewById(R.id.artist_name);
            mCardView = (CardView) convertView.findViewById(R.id.card_view);
            mLayoutRoot = convertView.findViewById(R.id.layout_root);

            mTvSongName.setTypeface(mTypefaceBold);

        }
    }


    /**
     * Callbacks for a tapped artist and for a menu request with its view; the binding code here
     * calls only onClickArtist.
     */
    public interface OnArtistListner {

        void onClickArtist(ArtistModel mArtistModel);


        void onShowMenu(View mView, ArtistModel mArtistModel);
    }

    /**
     * Null until setOnArtistListner is called; the click handlers check it at click time.
     */
    private ArtistAdapter.OnArtistListner onArtistListner;

    public void setOnArtistListner(ArtistAdapter.OnArtistListner onArtistListner) {
        this.onArtistListner = onArtistListner;
    }

}
