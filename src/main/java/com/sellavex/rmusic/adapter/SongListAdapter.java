/*
 * Shows TrackModel items as list rows in a RecyclerView, each with a title, an artist line and
 * artwork. Unlike the grid adapters it extends RecyclerView.Adapter directly and keeps its own
 * context and list, and getItemCount reports the list size. Each row is inflated into a
 * TrackHolder, which applies the bold and light typefaces once. Each bind fills the text, picks an
 * artwork source, and attaches handlers that forward row taps and menu taps to the OnTrackListener
 * set through setOnTrackListener.
 */
package com.sellavex.rmusic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavex.rmusic.R;
import com.sellavex.rmusic.constants.IXMusicConstants;
import com.sellavex.rmusic.imageloader.GlideImageLoader;
import com.sellavex.rmusic.model.TrackModel;
import com.sellavex.rmusic.utils.StringUtils;
import com.sellavex.rmusic.view.MaterialIconView;
import com.kylamusic.YPYFragmentActivity;

import java.util.ArrayList;
import java.util.Locale;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.TrackHolder>
        implements IXMusicConstants {
    public static final String TAG = SongListAdapter.class.getSimpleName();
    /**
     * Context used for the unknown-artist string and for image loads.
     */
    Context mContext;
    ArrayList<TrackModel> mListObjects;
    private Typeface mTypefaceBold, mTypefaceLight;
    private int mType;
    private LayoutInflater mInflater;


    public SongListAdapter(YPYFragmentActivity mContext,
                           ArrayList<TrackModel> mListObjects, Typeface font, Typeface fontlight, int mType) {
        this.mContext = mContext;
        // The list is kept by reference, not copied, so later changes to it appear after the
        // adapter is notified.
        this.mListObjects = mListObjects;
        this.mTypefaceBold = font;
        this.mTypefaceLight = fontlight;
        this.mType = mType;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public void onBindViewHolder(final TrackHolder holder, int position) {
        final TrackModel mTrackObject = mListObjects.get(position);

        holder.mTvSongName.setText(mTrackObject.getTitle());
        String author = mTrackObject.getAuthor();
        // A null or empty author, or any-case "<unknown>", is replaced by the localized unknown
        // title. Locale.US keeps the lowercasing the same on every device locale.
        if (StringUtils.isEmptyString(author) ||
                author.toLowerCase(Locale.US).contains("<unknown>")) {
            author = mContext.getString(R.string.title_unknown);
        }
        holder.mTvSinger.setText(author);

        // Artwork sources in order: the artwork URL if it is non-empty, else the track's URI
        // through the MediaStore loader, else the track_ic drawable. For example, a local track
        // with no URL but with a URI takes the second branch.
        String artworkUrl = mTrackObject.getArtworkUrl();
        if (!TextUtils.isEmpty(artworkUrl)) {
            GlideImageLoader.displayImage(mContext, holder.mImgSongs,
                    artworkUrl, R.drawable.track_ic);
        } else {
            Uri mUri = mTrackObject.getURI();
            if (mUri != null) {
                GlideImageLoader.displayImageFromMediaStore(mContext, holder.mImgSongs,
                        mUri, R.drawable.track_ic);
            } else {
                // Set explicitly because a recycled holder would otherwise keep the previous row's
                // image.
                holder.mImgSongs.setImageResource(R.drawable.track_ic);
            }
        }

        // With no card_view in the row layout, the tap handler goes on layout_root. The listener
        // is read at click time, and a tap does nothing while it is null.
        if (holder.mCardView != null) {
            holder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTrackListener != null) {
                        onTrackListener.onListenTrack(mTrackObject);
                    }
                }
            });
        } else {
            holder.mLayoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTrackListener != null) {
                        onTrackListener.onListenTrack(mTrackObject);
                    }
                }
            });
        }

        // The menu icon view is passed along with the track, so the listener gets both the tapped
        // view and the track.
        holder.mImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTrackListener != null) {
                    onTrackListener.onShowMenu(holder.mImgMenu, mTrackObject);
                }
            }
        });
    }


    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and the RecyclerView attaches
        // the row itself.
        View mView = mInflater.inflate(R.layout.item_list_track, parent, false);
        return new SongListAdapter.TrackHolder(mView);
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    /**
     * Holds one row's views. Typefaces are read from the outer adapter once, when the holder is
     * created.
     */
    public class TrackHolder extends RecyclerView.ViewHolder {
        public ImageView mImgSongs;
        public MaterialIconView mImgMenu;
        public TextView mTvSongName, mTvSinger;
        public CardView mCardView;
        public View mLayoutRoot;

        public TrackHolder(View convertView) {
            super(convertView);
            mImgSongs = (ImageView) convertView.findViewById(R.id.img_songs);
            mImgMenu = (MaterialIconView) convertView.findViewById(R.id.img_menu);
            mTvSongName = (TextView) convertView.findViewById(R.id.tv_song);
            mTvSinger = (TextView) convertView.findViewById(R.id.tv_singer);
            mCardView = (CardView) convertView.findViewById(R.id.card_view);
            mLayoutRoot = convertView.findViewById(R.id.layout_root);

            mTvSongName.setTypeface(mTypefaceBold);
            mTvSinger.setTypeface(mTypefaceLight);
        }
    }


    public interface OnTrackListener {

        void onListenTrack(TrackModel mTrackObject);


        void onShowMenu(View mView, TrackModel mTrackObject);
    }

    private OnTrackListener onTrackListener;

    public void setOnTrackListener(OnTrackListener onTrackListener) {
        this.onTrackListener = onTrackListener;
    }


    @Override
    public int getItemCount() {
        // The row count is the current list size, so an empty list shows no rows.
        return mListObjects.size();
    }
}
