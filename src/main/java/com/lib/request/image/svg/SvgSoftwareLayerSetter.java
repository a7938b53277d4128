package com.lib.request.image.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import r0.d;

import app.util.f_2;

/**
 * A listener that switches the type of layer used
 * when loading an {@link android.graphics.drawable.PictureDrawable} into a view.
 */
public class SvgSoftwareLayerSetter implements d<PictureDrawable> {

    @Override
    public final void a(Target target) {
        ImageView view = (ImageView) ((f_2) target).a();
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public final void b(PictureDrawable src, Target target) {
        ImageView view = (ImageView) ((f_2) target).a();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
