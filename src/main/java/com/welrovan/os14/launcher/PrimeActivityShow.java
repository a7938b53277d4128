/*
 * Lets callers open the purchase screen by class with one static call; the activity declares no
 * behaviour of its own beyond start.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The purchase screen of the other launcher variants (Utilities.IS_X_LAUNCHER and the like); this
 * build is none of them, so it only has its start.
 */
public class PrimeActivityShow extends Activity {
    public static void start(Context context) {
        // The context is used as given, with no task flags added.
        context.startActivity(new Intent(context, PrimeActivityShow.class));
    }
}
