package com.welrovan.os14.launcher;

import android.app.Activity;

/**
 * The home screen.
 */
public class Launcher extends Activity {
}
