/*
 * A Glide transformation that center-crops to the target size and then rounds the corners by
 * radius pixels. The radius is part of equals, the hash and the disk cache key, so different radii
 * are cached separately.
 */
package com.syletra.skfusionmedia.view;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 居中裁剪再切圆角, radius 为圆角半径(px)
 */
public class GlideRoundTransformCenterCrop extends BitmapTransformation {
    private static final String ID = "com.syletra.skfusionmedia.view.GlideRoundTransformCenterCrop";
    private final int radius;

    public GlideRoundTransformCenterCrop(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the rounded corners land on the final visible edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only with the same radius.
        return o instanceof GlideRoundTransformCenterCrop && ((GlideRoundTransformCenterCrop) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Example: radius 8 adds 8 to 31 times the id hash, so each radius gets its own hash.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Adds the radius as four big-endian bytes after the id, so cached images for different
        // radii never collide.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
