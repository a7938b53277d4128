/*
 * Holds compile-time flags that pick the launcher flavour and run-time flags for the platform
 * level, read wherever code branches on them.
 */
package com.welrovan.os14.launcher;

import android.os.Build;

/**
 * Build-flavour and platform-level flags. This build is the OS14 flavour.
 */
public final class Utilities {
    /**
     * The flavour flags are constant expressions, so branches on them are fixed at compile time.
     */
    public static final boolean IS_OS14_LAUNCHER = true;
    public static final boolean IS_X_LAUNCHER = false;
    public static final boolean IS_CREATIVE_LAUNCHER = false;
    public static final boolean IS_S10_LAUNCHER = false;
    public static final boolean IS_S20_LAUNCHER = false;
    public static final boolean IS_XDROID_LAUNCHER = false;

    /**
     * Read from the running device once, when the class loads.
     */
    public static final boolean ATLEAST_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean ATLEAST_T = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    public static final boolean ATLEAST_U = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    /** RenderScript's blur intrinsic came with Jelly Bean MR1 (it is deprecated from API 31). */
    public static final boolean scriptBlurSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
}
