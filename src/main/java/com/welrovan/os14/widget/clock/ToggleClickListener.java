/*
 * Flips the held switch each time the view it is attached to is clicked, so a whole row can toggle
 * a switch that cannot be clicked itself.
 */
package com.welrovan.os14.widget.clock;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

final class ToggleClickListener implements View.OnClickListener {
    final SwitchCompat switchCompat;

    ToggleClickListener(SwitchCompat compat) {
        this.switchCompat = compat;
    }

    @Override
    public final void onClick(View view) {
        switchCompat.setChecked(!switchCompat.isChecked());
    }
}
