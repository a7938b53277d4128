/*
 * Shows a single button, built in code and set as the whole content view, whose click is handled
 * by a SettingsClickListener given this activity and the code 2.
 */
package com.welrovan.os14.launcher.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.welrovan.os14.launcher.R;

import app.settings.SettingsClickListener;

/** The guide that asks to make this app the default home: its button opens the choice and closes. */
public class SetDefaultLauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button set = new Button(this);
        set.setText(R.string.set_default_launcher);
        set.setOnClickListener(new SettingsClickListener(this, 2));
        setContentView(set);
    }
}
