/*
 * Long-click listener that marks every long click as consumed and does nothing else.
 */
package com.welrovan.os14.widget.flip;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
