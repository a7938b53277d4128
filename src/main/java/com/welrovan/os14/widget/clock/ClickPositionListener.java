/*
 * Forwards a click on one adapter row to the owning ClockThemeAdapter's item listener, passing
 * only the row position; the parent and view are null and the id is 0.
 */
package com.welrovan.os14.widget.clock;

import android.view.View;

final class ClickPositionListener implements View.OnClickListener {
    final int position;
    final ClockThemeAdapter owner;

    ClickPositionListener(ClockThemeAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (owner.onItemClickListener != null) {
            owner.onItemClickListener.onItemClick(null, null, position, 0);
        }
    }

}
