/*
 * Loads artwork for artists, albums and tracks into views and onto their models. URL artwork goes
 * through the shared Universal Image Loader with memory and disk caching, while drawable resources
 * and pictures embedded in media tags go through Glide. URL overloads either bind an ImageView so
 * the loader paints it, or go through loadImage, where the listener must paint every outcome
 * itself. Most success paths store the bitmap on the model with setArtworkBitmap, and several
 * overloads check that bitmap first, so a later call for the same model skips loading. Some track
 * overloads also draw a blurred copy of the artwork as a backdrop, with the deep_black drawable as
 * its fallback.
 */
package com.sellavex.rmusic.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jackandphantom.blurimage.BlurImage;
import com.sellavex.rmusic.R;
import com.sellavex.rmusic.model.AlbumModel;
import com.sellavex.rmusic.model.ArtistModel;
import com.sellavex.rmusic.model.TrackModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class GlideImageLoader {

    /**
     * Cross-fade length handed to every Glide request in this class, in milliseconds.
     */
    public static final int DEFAULT_ANIM_TIME = 200;

    public static final String PREFIX_ASSETS = "assets://";
    public static final String PREFIX_NEW_ASSETS = "file:///android_asset/";

    public static final String HTTP_PREFIX = "http";

    /**
     * One process-wide loader shared by all URL overloads; getInstance alone does not configure
     * it, so ImageLoader.init must have run before the first display call.
     */
    public static final ImageLoader imageLoader = ImageLoader.getInstance();
    public static final DisplayImageOptions defaultOptions;

    static {
        // Built once and passed to every Universal Image Loader call here, so a repeated URL is
        // served from the memory or disk cache instead of being fetched again. No stub, fail or
        // loading image is set, so the callers' listeners provide any fallback.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * Loads url without binding a view. Each load gets a target of its own, since the loader tells
     * loads apart by their target and two loads of one url at once would cancel one of them.
     */
    private static void loadImage(String url, ImageLoadingListener listener) {
        // NonViewAware wraps no view, so the view argument each listener callback receives is
        // null; callers therefore capture their own views.
        imageLoader.displayImage(url, new NonViewAware(new ImageSize(0, 0), ViewScaleType.CROP), defaultOptions, listener);
    }

    /**
     * Loads the artist artwork without binding a view, then on success caches it on the model and
     * makes it the layout's background; failure leaves the background as it was.
     */
    public static void displayImage(final Context mContext,final View main_layout,final ArtistModel model, final int resId) {
        String artwork =model.getArtworkUrl();
        loadImage(artwork, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                model.setArtworkBitmap(loadedImage);
                // The bitmap is wrapped in a new BitmapDrawable so it can serve as the layout's
                // background, which stretches it over the view's bounds.
                main_layout.setBackgroundDrawable(new BitmapDrawable(loadedImage));
            }
        });
    }



    /**
     * Decodes the embedded artwork bytes synchronously on the calling thread, shows them and
     * caches the result on the model. The caller must ensure getImagedata is not null, as the
     * overload below checks. If the bytes cannot be decoded, decodeByteArray returns null, so the
     * view is cleared and the model stores null.
     */
    public static void displayImage(final ImageView mImageView,final TrackModel model) {

        Bitmap bitmap = BitmapFactory.decodeByteArray(model.getImagedata(), 0, model.getImagedata().length);
        mImageView.setImageBitmap(bitmap);
        model.setArtworkBitmap(bitmap);
    }


    /**
     * Chooses the source: with no embedded bytes the artwork URL is bound to the view, so the
     * loader paints it and only success touches the model; otherwise the bytes are decoded
     * directly.
     */
    public static void displayImage(final Context mContext,final ImageView mImageView,final TrackModel model) {
        if (model.getImagedata()==null) {
            String artwork =model.getArtworkUrl();
            imageLoader.displayImage(artwork, mImageView, defaultOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    model.setArtworkBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }else {
            displayImage(mImageView,model);
        }
    }

    /**
     * Binds the artist artwork URL straight to the ImageView, so the loader paints the view and
     * cancels any earlier load for it; the listener only copies a successful result onto the
     * model.
     */
    public static void displayImage(Context mContext,final ImageView mImageView,final ArtistModel model, final int resId) {
        String artwork =model.getArtworkUrl();

        imageLoader.displayImage(artwork, mImageView, defaultOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                model.setArtworkBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    /**
     * Album counterpart of the artist background overload: it loads without binding, and on
     * success caches the bitmap on the model and sets it as the background. Failure and
     * cancellation leave the background unchanged.
     */
    public static void displayImage(final Context mContext,final View main_layout,final AlbumModel model, final int resId) {
        String artwork =model.getArtworkUrl();
        loadImage(artwork, new SimpleImageLoadingListener() {


            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                model.setArtworkBitmap(loadedImage);
                main_layout.setBackgroundDrawable(new BitmapDrawable(loadedImage));
            }
        });

    }

    /**
     * Uses the bitmap already cached on the model when there is one, so showing the same album
     * again needs no load. Otherwise it binds the URL to the view and falls back to the album_ic
     * drawable on failure or cancellation.
     */
    public static void displayImage(final Context mContext,final ImageView main_layout,final AlbumModel model, final int resId) {
        if (model.getArtworkBitmap() != null) {
            main_layout.setImageBitmap(model.getArtworkBitmap());
        } else {
            String artwork =model.getArtworkUrl();
            imageLoader.displayImage(artwork, main_layout, defaultOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    BitmapFactory.Options o = new BitmapFactory.Options();

                    // decoding with RGB_565 will lower the memory consumption
                    o.inPreferredConfig = Bitmap.Config.RGB_565;
                    main_layout.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.album_ic, o));

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    model.setArtworkBitmap(loadedImage);
                    // Reads the bitmap back from the model, which now holds loadedImage, so the
                    // view and the model share one object.
                    main_layout.setImageBitmap(model.getArtworkBitmap());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // Cancellation decodes the same placeholder with default options, so unlike
                    // the failure path it uses the full-colour ARGB_8888 config.
                    main_layout.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.album_ic));

                }
            });

        }
    }

    /**
     * Same cache-first pattern as the album ImageView overload, with track_ic as the fallback on
     * failure or cancellation.
     */
    public static void displayImage(final Context mContext,final ImageView mImageView,final TrackModel model, final int resId) {
        if (model.getArtworkBitmap() != null) {
            mImageView.setImageBitmap(model.getArtworkBitmap());
        } else {
            String artwork =model.getArtworkUrl();
            imageLoader.displayImage(artwork, mImageView, defaultOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.track_ic));
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    model.setArtworkBitmap(loadedImage);
                    mImageView.setImageBitmap(model.getArtworkBitmap());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.track_ic));

                }
            });

        }
    }

    /**
     * Shows the track artwork in mImageView and a blurred copy behind it in mView. With a cached
     * bitmap both are set at once. Otherwise the URL is bound to mImageView and the listener sets
     * the backdrop, using resId and the deep_black drawable when loading fails or is cancelled.
     */
    public static void displayImage(final Context mContext,final ImageView mImageView,final View mView,final TrackModel model, final int resId) {
        if (model.getArtworkBitmap() != null) {
            mImageView.setImageBitmap(model.getArtworkBitmap());
            // BlurImage blurs the bitmap at intensity 20, and the result is wrapped in a
            // BitmapDrawable so it can serve as a View background.
            mView.setBackground(new BitmapDrawable(BlurImage.with(mContext).load(model.getArtworkBitmap())
                    .intensity(20).Async(true).getImageBlur()));

        } else {
            String artwork =model.getArtworkUrl();
            imageLoader.displayImage(artwork, mImageView, defaultOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    // resId goes straight to setImageResource, but the backdrop needs a decoded
                    // Bitmap to build its BitmapDrawable.
                    mImageView.setImageResource(resId);
                   Bitmap btmp =BitmapFactory.decodeResource(mContext.getResources(),
                           R.drawable.deep_black);
                    mView.setBackground(new BitmapDrawable(btmp));

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    model.setArtworkBitmap(loadedImage);
                    mImageView.setImageBitmap(loadedImage);

                    // Blurs the model's bitmap, which is the same object as loadedImage after the
                    // line above.
                    mView.setBackground(new BitmapDrawable(BlurImage.with(mContext).load(model.getArtworkBitmap())
                            .intensity(20).Async(true).getImageBlur()));

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mImageView.setImageResource(resId);
                    Bitmap btmp =BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.deep_black);
                    mView.setBackground(new BitmapDrawable(btmp));

                }
            });

        }
    }

    /**
     * Passes a null transform; the one matching five-argument overload takes a String third, so
     * the call resolves without ambiguity.
     */
    public static void displayImage(Context mContext, ImageView mImageView, String imgUrl,
                                    final int resId) {
        displayImage(mContext, mImageView, imgUrl, null, resId);

    }

    /**
     * Uses loadImage instead of displayImage, so the loader never binds the view. Every outcome,
     * success or not, must set the image itself, and resId is the fallback. A given transformation
     * is applied to the loaded bitmap.
     */
    public static void displayImage(final Context mContext,final ImageView mImageView, String imgUrl,
                                    final Transformation<Bitmap> transform, final int resId) {

        loadImage(imgUrl, new SimpleImageLoadingListener() {


            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // decodeResource returns null when resId is not a bitmap drawable, in which case
                // the view is cleared rather than showing a fallback.
                mImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), resId));

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                mImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), resId));

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // With a transform, the bitmap is wrapped in a BitmapResource backed by Glide's
                // shared bitmap pool and transformed at its own size, so a 300 by 300 bitmap is
                // passed with outWidth 300 and outHeight 300; get() unwraps the resulting bitmap.
                // The view captured from the enclosing call is used, because the callback's view
                // is null.
                mImageView.setImageBitmap(transform == null ? loadedImage : transform.transform(
                        BitmapResource.obtain(loadedImage, Glide.get(mContext).getBitmapPool()),
                        loadedImage.getWidth(), loadedImage.getHeight()).get());
            }
        });
    }



    /**
     * Two-view track variant: the small view gets the artwork and the big view a blurred copy.
     * Loading does not bind a view, so onLoadingStarted first paints resId and deep_black; these
     * stay on failure or cancellation, and success replaces both.
     */
    public static void displayImage(final Context mContext,final ImageView smalimageView,final ImageView bigImageView,final TrackModel mTrackObject, final int resId) {

        if (mTrackObject.getArtworkBitmap() != null) {
            smalimageView.setImageBitmap(mTrackObject.getArtworkBitmap());

            bigImageView.setImageBitmap(BlurImage.with(mContext).load(mTrackObject.getArtworkBitmap())
                    .intensity(20).Async(true).getImageBlur());


        } else {
            String artwork =mTrackObject.getArtworkUrl();
            loadImage(artwork, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            smalimageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), resId));
                            Bitmap btmp =BitmapFactory.decodeResource(mContext.getResources(),
                                    R.drawable.deep_black);
                            bigImageView.setImageBitmap(btmp);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            smalimageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), resId));
                            Bitmap btmp =BitmapFactory.decodeResource(mContext.getResources(),
                                    R.drawable.deep_black);
                            bigImageView.setImageBitmap(btmp);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            mTrackObject.setArtworkBitmap(loadedImage);
                            smalimageView.setImageBitmap(loadedImage);
                            // Blurs the model's bitmap, which was just set to loadedImage.
                            bigImageView.setImageBitmap(BlurImage.with(mContext).load(mTrackObject.getArtworkBitmap())
                                    .intensity(20).Async(true).getImageBlur());

                        }
                    });

        }
    }

    /**
     * Loads a drawable resource through Glide with a cross-fade, applying the transform when one
     * is given. An id of 0 counts as no image, and the view is left untouched.
     */
    public static void displayImage(Context mContext, ImageView imageView, int imgResId, Transformation<Bitmap> transform) {
        if (imgResId != 0) {
            if (transform != null) {
                Glide.with(mContext)
                        .load(imgResId)
                        .crossFade(DEFAULT_ANIM_TIME)
                        .bitmapTransform(transform)
                        .into(imageView);
            } else {
                Glide.with(mContext)
                        .load(imgResId)
                        .crossFade(DEFAULT_ANIM_TIME)
                        .into(imageView);
            }
        }
    }

    /**
     * Delegates with a null transform, so only the cross-fade is applied.
     */
    public static void displayImage(Context mContext, ImageView imageView, int imgResId) {
        displayImage(mContext, imageView, imgResId, null);
    }

    /**
     * The null literal matches both five-argument overloads; Java picks the BitmapTransformation
     * one, as BitmapTransformation implements Transformation<Bitmap> and is the more specific
     * type.
     */
    public static boolean displayImageFromMediaStore(Context mContext, ImageView imageView, Uri imgUrl,
                                                     final int resId) {
        return displayImageFromMediaStore(mContext, imageView, imgUrl, null, resId);
    }

    /**
     * Reads the picture embedded in the media file's tags and hands the bytes to Glide. It returns
     * false and shows resId when the file has no picture or reading throws, and true once the
     * Glide request has started. The image arrives later, so true does not mean the bytes decoded.
     */
    public static boolean displayImageFromMediaStore(Context mContext, ImageView imageView, Uri imgUrl,
                                                     Transformation<Bitmap> mTransformation, final int resId) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // setDataSource throws for a Uri it cannot open; the catch below turns that into the
            // resId fallback and a false result.
            mediaMetadataRetriever.setDataSource(mContext, imgUrl);
            byte[] artwork = mediaMetadataRetriever.getEmbeddedPicture();
            // An empty array is treated the same as no picture.
            if (artwork == null || artwork.length <= 0) {
                imageView.setImageResource(resId);
                return false;
            }
            if (mTransformation != null) {
                // placeholder(resId) keeps the fallback visible until Glide has decoded the bytes,
                // and bitmapTransform applies the caller's transformation to the decoded bitmap.
                Glide.with(mContext)
                        .load(artwork)
                        .placeholder(resId)
                        .bitmapTransform(mTransformation)
                        .crossFade(DEFAULT_ANIM_TIME)
                        .into(imageView);
            } else {
                Glide.with(mContext)
                        .load(artwork)
                        .placeholder(resId)
                        .crossFade(DEFAULT_ANIM_TIME)
                        .into(imageView);
            }
        } catch (Exception e) {
            imageView.setImageResource(resId);
            e.printStackTrace();
            return false;
        } finally {
            // finally runs on every exit, including the early return false and the catch path. The
            // byte array is an ordinary Java array, so it stays valid after release for Glide to
            // read once this method has returned.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Same flow as the overload above, but takes a BitmapTransformation and applies it with
     * transform instead of bitmapTransform.
     */
    public static boolean displayImageFromMediaStore(Context mContext, ImageView imageView, Uri imgUrl,
                                                     BitmapTransformation mTransformation, final int resId) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(mContext, imgUrl);
            byte[] artwork = mediaMetadataRetriever.getEmbeddedPicture();
            if (artwork == null || artwork.length <= 0) {
                imageView.setImageResource(resId);
                return false;
            }
            if (mTransformation != null) {
                Glide.with(mContext)
                        .load(artwork)
                        .placeholder(resId)
                        .transform(mTransformation)
                        .crossFade(DEFAULT_ANIM_TIME)
                        .into(imageView);
            } else {
                Glide.with(mContext)
                        .load(artwork)
                        .placeholder(resId)
                        .crossFade(DEFAULT_ANIM_TIME)
                        .into(imageView);
            }
        } catch (Exception e) {
            imageView.setImageResource(resId);
            e.printStackTrace();
            return false;
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
