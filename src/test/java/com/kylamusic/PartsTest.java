/*
 * Checks the building blocks under the screens against the launcher activity from AppTestBase.
 * GlideImageLoader must load artwork from the local test server or from a resource, and fall back
 * to placeholders when an image is missing. It also covers the blurred background beside a track's
 * artwork, the album list widget, page titles on the back stack, and the email and view helpers.
 * Image checks identify a picture by the resource its bitmap was decoded from, read through
 * Robolectric's bitmap shadow. Tests that load over the network wait for drawables to appear
 * before asserting.
 */
package com.kylamusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.sellavex.rmusic.R;
import com.sellavex.rmusic.adapter.AlbumAdapter;
import com.sellavex.rmusic.fragment.FragmentListAlbums;
import com.sellavex.rmusic.imageloader.GlideImageLoader;
import com.sellavex.rmusic.imageloader.target.GlideGroupTarget;
import com.sellavex.rmusic.model.AlbumModel;
import com.sellavex.rmusic.model.TrackModel;
import com.sellavex.rmusic.utils.EmailUtils;
import com.sellavex.rmusic.view.AlbumListWidget;
import com.sellavex.rmusic.view.SongsListWidget;
import com.sellavex.rmusic.view.ViewUtils;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The parts the screens rest on: image loading, the list widgets and the small utilities.
 */
public class PartsTest extends AppTestBase {
    private static final String URL = "http://127.0.0.1:8099/";

    /**
     * Gives the resource id the view's bitmap was decoded from, as Robolectric recorded it, and 0
     * when the view holds no BitmapDrawable, including when it holds nothing at all, since
     * instanceof is false for null; comparing the result with a placeholder id tells a placeholder
     * from a downloaded picture.
     */
    private int resIdOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable
                ? shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromResId() : 0;
    }

    /**
     * Builds the chart's first track with only the cover address varying, so a test can point the
     * artwork at an image the server has or at one it lacks.
     */
    private TrackModel track(String cover) {
        return new TrackModel(301, "Night Train", 214, URL + "audio/301.wav", "Night Drive", "201",
                "The Night Owls", "102", null, cover);
    }

    @Test
    public void artworkFromUrlElsePlaceholder() throws Exception {
        // Both loads name the same placeholder; only the second address lacks an image, so only
        // the second view may end up showing album_ic.
        final ImageView loaded = new ImageView(activity);
        final ImageView failed = new ImageView(activity);
        GlideImageLoader.displayImage(activity, loaded, URL + "image/album/201.png", R.drawable.album_ic);
        GlideImageLoader.displayImage(activity, failed, URL + "image/album/999.png", R.drawable.album_ic);
        // The wait lasts until each view has some drawable, either the fetched bitmap or the
        // placeholder, and only then do the checks tell which one each view got.
        waitFor(() -> loaded.getDrawable() != null && failed.getDrawable() != null);
        assertTrue(loaded.getDrawable() instanceof BitmapDrawable);
        assertFalse(resIdOf(loaded) == R.drawable.album_ic);
        assertEquals(R.drawable.album_ic, resIdOf(failed));
    }

    @Test
    public void chartRowsSharingACoverBothShowIt() throws Exception {
        waitFor(() -> shown(R.id.mRecyclerViewAlbums));
        final RecyclerView songs = ((SongsListWidget) activity.findViewById(R.id.mRecyclerViewSongs)).getRecyclerView();
        // the fourth and fifth chart tracks come from one album
        waitFor(() -> {
            for (int i = 0; i < 5; i++) {
                ImageView cover = (ImageView) row(songs, i).findViewById(R.id.img_songs);
                if (!(cover.getDrawable() instanceof BitmapDrawable) || resIdOf(cover) == R.drawable.track_ic) return false;
            }
            return true;
        });
    }

    @Test
    public void blurredCopyBesideTheArtworkAndBlackOnFailure() throws Exception {
        final TrackModel track = track(URL + "image/album/201.png");
        final ImageView small = new ImageView(activity);
        final ImageView big = new ImageView(activity);
        // small receives the artwork and big the blurred copy; getArtworkBitmap turns non-null
        // once the artwork has arrived, which is what the wait watches.
        GlideImageLoader.displayImage(activity, small, big, track, R.drawable.track_ic);
        waitFor(() -> track.getArtworkBitmap() != null);
        Bitmap blurred = ((BitmapDrawable) big.getDrawable()).getBitmap();
        // Identity, not content, is compared: the blurred bitmap must be a separate object from
        // the artwork kept on the track.
        assertTrue(blurred != track.getArtworkBitmap());

        final TrackModel broken = track(URL + "image/album/999.png");
        final View background = new View(activity);
        // small is reused from the first half; with a missing cover it must drop back to track_ic,
        // and a plain View as the large target gets deep_black as its background instead of an
        // image.
        GlideImageLoader.displayImage(activity, small, background, broken, R.drawable.track_ic);
        waitFor(() -> background.getBackground() != null);
        assertEquals(R.drawable.deep_black, shadowOf(((BitmapDrawable) background.getBackground()).getBitmap()).getCreatedFromResId());
        assertEquals(R.drawable.track_ic, resIdOf(small));
    }

    @Test
    public void mediaFileWithoutEmbeddedArtShowsThePlaceholder() {
        ImageView view = new ImageView(activity);
        // No wait here: with an empty cover the call returns false and has already set track_ic by
        // the time it returns, so a placeholder set later would fail the check.
        assertFalse(GlideImageLoader.displayImageFromMediaStore(activity, view, track("").getURI(), R.drawable.track_ic));
        assertEquals(R.drawable.track_ic, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resourceImageAndGroupBackgroundThroughGlide() throws Exception {
        final ImageView view = new ImageView(activity);
        // Fixed 96 by 96 layout params give Glide a target size without a layout pass; Glide's
        // view targets hold a request until a size is known.
        view.setLayoutParams(new ViewGroup.LayoutParams(96, 96));
        GlideImageLoader.displayImage(activity, view, R.drawable.album_ic);
        final FrameLayout group = new FrameLayout(activity);
        group.setLayoutParams(new ViewGroup.LayoutParams(96, 96));
        // The anonymous target's setResource only forwards to setDrawable, so the wait below ends
        // only if setDrawable gives the wrapped group a background.
        Glide.with(activity).load(R.drawable.musician_ic).into(new GlideGroupTarget<GlideDrawable>(group) {
            @Override
            protected void setResource(GlideDrawable resource) {
                setDrawable(resource);
            }
        });
        waitFor(() -> view.getDrawable() != null && group.getBackground() != null);
    }

    @Test
    public void albumWidgetIsARowWithMoreUnlessGridAndHidesMoreUnderFourItems() {
        AlbumListWidget widget = new AlbumListWidget(activity);
        // A new widget starts as a horizontal row whose action button reads More; switching to
        // grid swaps in a three-column GridLayoutManager and relabels the button Less.
        LinearLayoutManager row = (LinearLayoutManager) widget.getRecyclerView().getLayoutManager();
        assertEquals(LinearLayoutManager.HORIZONTAL, row.getOrientation());
        assertEquals("More", widget.getActionbutton().getText().toString());
        widget.isGrid(true);
        assertEquals(3, ((GridLayoutManager) widget.getRecyclerView().getLayoutManager()).getSpanCount());
        assertEquals("Less", widget.getActionbutton().getText().toString());

        ArrayList<AlbumModel> albums = new ArrayList<>();
        // Three albums is below the four the test name sets for the button to stay visible, so
        // setting the adapter must hide it as GONE rather than INVISIBLE.
        for (int i = 0; i < 3; i++) albums.add(new AlbumModel(i, "A" + i, null, "B", "1", null));
        widget.setAdapter(new AlbumAdapter(activity, albums, null, null, 0));
        assertEquals(View.GONE, widget.getActionbutton().getVisibility());
    }

    @Test
    public void eachAlbumGridKeepsItsTitle() throws Exception {
        ArrayList<AlbumModel> albums = new ArrayList<>();
        // Both pages share one empty album list and differ only in title, so the test isolates the
        // title each page restores when it returns to the front.
        activity.goToListAlbums(FragmentListAlbums.newInstance(activity, albums, "First"), "First");
        activity.goToListAlbums(FragmentListAlbums.newInstance(activity, albums, "Second"), "Second");
        waitFor(() -> "Second".equals(activity.getSupportActionBar().getTitle()));
        // Back pops the second page; the action bar must then show the first page's title again
        // rather than keep the last one set.
        activity.onBackPressed();
        waitFor(() -> "First".equals(activity.getSupportActionBar().getTitle()));
    }

    @Test
    public void emailAddressesAreChecked() {
        assertTrue(EmailUtils.isEmailAddressValid("someone@example.com"));
        assertFalse(EmailUtils.isEmailAddressValid("someone@"));
        assertFalse(EmailUtils.isEmailAddressValid(""));
        // null must give false rather than throw.
        assertFalse(EmailUtils.isEmailAddressValid(null));
    }

    @Test
    public void viewUtilsConvertDpAndMeasureFromTheContentRoot() {
        // The expected 3 ties this check to the screen density the test configuration gives the
        // activity.
        assertEquals(3, ViewUtils.dpToPx(1.5f, activity.getResources()));
        View view = activity.findViewById(R.id.layout_content);
        View content = activity.findViewById(android.R.id.content);
        int[] at = new int[2], root = new int[2];
        view.getLocationInWindow(at);
        content.getLocationInWindow(root);
        assertNotNull(view);
        // The expected top is the view's window position measured from the content root, plus the
        // content root's own top offset; the left edge follows the same rule.
        assertEquals(at[1] - root[1] + content.getTop(), ViewUtils.getRelativeTop(view));
        assertEquals(at[0] - root[0] + content.getLeft(), ViewUtils.getRelativeLeft(view));
    }
}
