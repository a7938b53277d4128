package com.welrovan.os14.launcher;

/**
 * Build-variant flags; this build is the OS14 launcher, none of the variants below. Only the
 * members the purchase screen reads (the class is issue 4's).
 */
public final class Utilities {
    public static final boolean IS_X_LAUNCHER = false;
    public static final boolean IS_CREATIVE_LAUNCHER = false;
    public static final boolean IS_S10_LAUNCHER = false;

    private Utilities() {
    }
}
