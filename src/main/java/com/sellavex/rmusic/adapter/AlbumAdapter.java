/*
 * Shows AlbumModel items in a RecyclerView grid, each cell with a title, an artist line and
 * artwork. The constructor keeps the typefaces and a layout inflater. Cells are inflated from one
 * layout into AlbumHolder, which applies the typefaces once per created view. Each bind fills the
 * text, starts an image load and attaches click handlers. Taps on the cell and on its menu icon go
 * to the OnAlbumListener set through setOnAlbumListener.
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
import com.sellavex.rmusic.model.AlbumModel;
import com.sellavex.rmusic.utils.StringUtils;
import com.sellavex.rmusic.view.MaterialIconView;
import com.kylamusic.YPYFragmentActivity;

import java.util.ArrayList;
import java.util.Locale;

public class AlbumAdapter extends DBRecyclerViewAdapter
        implements IXMusicConstants {
    public static final String TAG = AlbumAdapter.class.getSimpleName();
    private Typeface mTypefaceBold, mTypefaceLight;
    private int mType;
    private LayoutInflater mInflater;
    private AlbumAdapter.OnAlbumListener onAlbumListener;


    /**
     * The list goes to the base adapter and is also stored in mListObjects. The inflater comes
     * from the activity's layout inflater service.
     */
    public AlbumAdapter(YPYFragmentActivity mContext,
                        ArrayList<AlbumModel> mListObjects, Typeface font, Typeface fontlight, int mType) {
        super(mContext, mListObjects);
        this.mTypefaceBold = font;
        this.mListObjects = mListObjects;
        this.mTypefaceLight = fontlight;
        this.mType = mType;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setOnAlbumListener(AlbumAdapter.OnAlbumListener onAlbumListener) {
        this.onAlbumListener = onAlbumListener;
    }


    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlbumModel mAlbumObject = (AlbumModel) mListObjects.get(position);

        final AlbumHolder mAlbumHolder = (AlbumHolder) holder;
        mAlbumHolder.mTvSongName.setText(mAlbumObject.getTitle());
        String author = mAlbumObject.getArtist();
        // A null or empty artist, or one containing "<unknown>" in any case, shows the localized
        // unknown title instead. For example, "<Unknown>" lowercases to "<unknown>" and matches.
        // Locale.US keeps the lowercasing the same on every device locale.
        if (StringUtils.isEmptyString(author) ||
                author.toLowerCase(Locale.US).contains("<unknown>")) {
            author = mContext.getString(R.string.title_unknown);
        }
        mAlbumHolder.mTvSinger.setText(author);
        GlideImageLoader.displayImage(mContext, mAlbumHolder.mImgSongs,
                mAlbumObject, R.drawable.album_ic);

        // findViewById returns null when the inflated layout has no card_view, so the tap handler
        // then goes on the root layout. The listener is read at click time, so it can be set after
        // binding, and while it is null a tap does nothing.
        if (mAlbumHolder.mCardView != null) {
            mAlbumHolder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAlbumListener != null) {
                        onAlbumListener.onClickAlbum(mAlbumObject);
                    }
                }
            });
        } else {
            mAlbumHolder.mLayoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAlbumListener != null) {
                        onAlbumListener.onClickAlbum(mAlbumObject);
                    }
                }
            });
        }

        // Handlers are set again on every bind because holders are recycled, and each closure must
        // refer to the album now at this position.
        mAlbumHolder.mImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAlbumListener != null) {
                    onAlbumListener.onShowMenu(mAlbumHolder.mImgMenu, mAlbumObject);
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup v, int viewType) {
        RecyclerView.ViewHolder mHolder;
        // attachToRoot is false: the parent only supplies layout params, and the RecyclerView adds
        // the view itself.
        View mView = mInflater.inflate(R.layout.item_grid_track, v, false);
        mHolder = new AlbumHolder(mView);
        return mHolder;
    }


    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, so all rows share one holder type.
        return 0;
    }


    public class ViewNativeHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRootLayoutAds;

        public ViewNativeHolder(View convertView) {
            super(convertView);
            mRootLayoutAds = (RelativeLayout) convertView
                    .findViewById(R.id.layout_ad_root);
        }
    }


    /**
     * Holds one cell's views. As an inner class it reads the adapter's typefaces in its
     * constructor, so they are applied once per created view rather than on each bind.
     */
    public class AlbumHolder extends RecyclerView.ViewHolder {
        public ImageView mImgSongs;
        public MaterialIconView mImgMenu;
        public TextView mTvSongName, mTvSinger;
        public CardView mCardView;
        public View mLayoutRoot;

        public AlbumHolder(View convertView) {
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


    /**
     * Callbacks for a tap on an album cell and for a tap on its menu icon; the icon view is passed
     * along with the album.
     */
    public interface OnAlbumListener {
        void onClickAlbum(AlbumModel mAlbumObject);
        void onShowMenu(View mView, AlbumModel mAlbumObject);
    }
}
