/*
 * Renders a decoded SVG into a Picture and wraps it as a PictureDrawable. This is the step after
 * SvgDecoder that turns SVG data into something an ImageView can show.
 */
package com.lib.request.image.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.caverock.androidsvg.SVG;

/**
 * Transcodes an {@link com.caverock.androidsvg.SVG} to a {@link android.graphics.drawable.PictureDrawable}.
 */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
    @Nullable
    @Override
    public final Resource<PictureDrawable> transcode(
            @NonNull Resource<SVG> toTranscode, @NonNull Options options) {
        SVG svg = toTranscode.get();
        // Null render options draw with defaults. The picture size comes from the document width
        // and height, so any size set by SvgDecoder carries through here.
        Picture picture = svg.renderToPicture(null);
        PictureDrawable drawable = new PictureDrawable(picture);
        return new SimpleResource<>(drawable);
    }
}
