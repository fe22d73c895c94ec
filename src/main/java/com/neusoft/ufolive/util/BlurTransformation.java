/*
 * Blurs an image as a Picasso transformation. transform reads the pixels, then on each pass calls
 * blurAndTranspose twice between two buffers, so the data ends up back in pixels, upright. Finally
 * it writes the pixels to a fresh bitmap and recycles the source.
 */
package com.neusoft.ufolive.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso 模糊变换：对像素做三遍盒式模糊（近似高斯），纯 Java 实现，不依赖 RenderScript。
 */
public class BlurTransformation implements Transformation {
    private static final int RADIUS = 10;
    private static final int PASSES = 3;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Caps the radius at half the shorter side and keeps it at least 1; for example, a 12x30
        // image gives min(10, 6) = 6.
        int radius = Math.max(1, Math.min(RADIUS, Math.min(width, height) / 2));
        for (int i = 0; i < PASSES; i++) {
            // 先横向模糊并转置，再对转置结果做一次，即完成纵向并转回原方向
            blurAndTranspose(pixels, temp, width, height, radius);
            // The second call swaps width and height because temp is transposed; after it, pixels
            // is back to width x height.
            blurAndTranspose(temp, pixels, height, width, radius);
        }
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(width, height, config);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        // Picasso requires a transformation that returns a new bitmap to recycle its input, so the
        // source is released once a distinct result exists.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    /**
     * Averages each row over a window of 2 * radius + 1 pixels (edges repeated) and writes the
     * result transposed: in is width x height, out is height x width.
     */
    private static void blurAndTranspose(int[] in, int[] out, int width, int height, int radius) {
        // The window size: with radius 10, each output is the mean of 21 pixels, and integer
        // division rounds it down.
        int div = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Primes the window for x = 0; indices below 0 clamp to the first pixel, so the
                // left edge is counted radius + 1 times.
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // 窗口右移一格：加入右边新像素，去掉左边旧像素
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int remove = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    @Override
    public String key() {
        return "blur(radius=" + RADIUS + ", passes=" + PASSES + ")";
    }
}
