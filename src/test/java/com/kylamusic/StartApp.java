/*
 * Waits until the home screen shows its album list and a song cover, then gives image loads
 * another second of real time before capturing. NATIVE graphics mode makes Robolectric render real
 * pixels, so the saved picture shows the actual layout.
 */
package com.kylamusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellavex.rmusic.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): runs the launcher activity with the
 * catalog server up, prints the texts the home screen shows and saves it as target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        waitFor(() -> shown(R.id.mRecyclerViewAlbums) && shown(R.id.img_songs));
        Thread.sleep(1000);
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("Home screen shows:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private void printTexts(View view) {
        // A view that is not shown is skipped together with its whole subtree, so hidden pages
        // print nothing; buttons are TextViews and print their labels.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
