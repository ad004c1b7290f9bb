// Stand-in for the com.jackandphantom.blurimage BlurImage API (not served by the registry here): a plain box blur, only the members this project calls.
package com.jackandphantom.blurimage;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurImage {
    private static final int MAX_RADIUS = 25;

    private final Context context;
    private Bitmap source;
    private float intensity = 10;
    private boolean async;

    private BlurImage(Context context) {
        this.context = context;
    }

    public static BlurImage with(Context context) {
        return new BlurImage(context);
    }

    public BlurImage load(Bitmap bitmap) {
        this.source = bitmap;
        return this;
    }

    /** The blur radius in pixels, kept within 1..25. */
    public BlurImage intensity(float intensity) {
        this.intensity = intensity;
        return this;
    }

    /** Recorded only: the blur is always done synchronously. */
    public BlurImage Async(boolean async) {
        this.async = async;
        return this;
    }

    /** A new blurred bitmap of the loaded one, or null when none was loaded. */
    public Bitmap getImageBlur() {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int radius = Math.max(1, Math.min(MAX_RADIUS, Math.round(intensity)));
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two passes of a separable box blur, horizontal then vertical.
        blurPass(pixels, tmp, h, w, w, 1, radius);
        blurPass(tmp, pixels, w, h, 1, w, radius);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel over 2r+1 neighbours along its line, repeating the edge pixels. */
    private static void blurPass(int[] src, int[] dst, int lines, int length, int lineStride, int step, int r) {
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            int a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int p = src[base + clamp(k, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[base + i * step] = (a / window) << 24 | (red / window) << 16 | (g / window) << 8 | (b / window);
                int in = src[base + clamp(i + r + 1, length) * step];
                int out = src[base + clamp(i - r, length) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
