/*
 * Request listener that puts the target ImageView on a software layer while a PictureDrawable is
 * shown. When loading fails, it clears the layer type instead.
 */
package com.lib.request.image.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * A listener that switches the type of layer used
 * when loading an {@link android.graphics.drawable.PictureDrawable} into a view.
 */
public class SvgSoftwareLayerSetter implements RequestListener<PictureDrawable> {

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // Assumes the load targets an ImageView; any other Target type throws ClassCastException
        // on this cast.
        ImageView view = ((ImageViewTarget<?>) target).getView();
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        // Returning false leaves Glide's normal failure handling, such as showing the error
        // drawable, in place.
        return false;
    }

    @Override
    public final boolean onResourceReady(PictureDrawable src, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView view = ((ImageViewTarget<?>) target).getView();
        // Older Android versions do not support drawing a Picture on a hardware-accelerated
        // canvas, so the view is switched to software rendering before the drawable is set.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return false;
    }
}
