/*
 * Click handler that asks the owner's sheet to remove the widget at the holder's layout position,
 * which is read at click time rather than when the listener is built.
 */
package com.welrovan.os14.widget.flip;

import android.view.View;

public final class RemoveWidgetClickListener implements View.OnClickListener {
    public final FlipWidgetConfigBottomSheet.ConfigSheetOwner owner;
    public final FlipWidgetConfigBottomSheet.WidgetItemHolder itemHolder;

    public RemoveWidgetClickListener(FlipWidgetConfigBottomSheet.ConfigSheetOwner configSheetOwner,
            FlipWidgetConfigBottomSheet.WidgetItemHolder widgetItemHolder) {
        owner = configSheetOwner;
        itemHolder = widgetItemHolder;
    }

    @Override
    public final void onClick(View view) {
        owner.sheet.removeWidget(itemHolder.getLayoutPosition());
    }
}
