/*
 * Picasso transformation that returns a tinted copy of each loaded image.
 */
package ru.pelverel.adrenalin.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that lays a colour over the image; its alpha sets how dark the tint is.
 */
public class ColorTransformation implements Transformation {
    private final int color;

    public ColorTransformation(int color) {
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Copied into a mutable ARGB_8888 bitmap because Canvas draws only on mutable ones;
        // drawColor blends over it, so 0x80000000 halves every pixel's brightness.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(color);
        // Picasso requires the source recycled when a new bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The colour is in the cache key, so each tint of an image is cached apart.
        return "color(" + color + ")";
    }
}
