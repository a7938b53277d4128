/*
 * Serves as an empty FrameLayout that the LibraryController receives as its drawer layout. Nothing
 * is inflated into it, and the background view field is never assigned here.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.library.LibraryController;

/**
 * The all-apps drawer, which the App Library swipe opens instead of the library when the setting
 * "app_library_open_with_drawer" asks for it. This launcher has no drawer pages yet: it is empty.
 */
public class AppsCustomizeTabHost extends FrameLayout implements LibraryController.LibraryLayoutImpl {
    /** The drawer's background, faded with it; none yet. */
    public View mAppsCustomizeBg;

    public AppsCustomizeTabHost(Context context) {
        super(context);
    }

    @Override
    public View getContent() {
        // The interface asks for a content view, and the frame itself is that view.
        return this;
    }
}
