/*
 * Center-crops the bitmap to a square whose side is the shorter dimension.
 */
package com.neusoft.ufolive.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso 变换：从图片中心裁出正方形。
 */
public class CropSquareTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offset splits the extra length evenly; a 300x200 image gives size 200, x = 50 and y
        // = 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
        // 已是正方形时 createBitmap 返回原图，不能回收
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // A constant key, so Picasso can reuse cached results for every image using this
        // transformation.
        return "square()";
    }
}
