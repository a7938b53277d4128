/*
 * Click handler that has the owner's sheet show its widget container with the sheet's
 * widgetsModel, and then calls showEditWidgetTabContainer.
 */
package com.welrovan.os14.widget.flip;

import android.view.View;

public final class ShowWidgetsClickListener implements View.OnClickListener {
    public final FlipWidgetConfigBottomSheet.ConfigSheetOwner owner;

    public ShowWidgetsClickListener(FlipWidgetConfigBottomSheet.ConfigSheetOwner configSheetOwner) {
        owner = configSheetOwner;
    }

    @Override
    public final void onClick(View view) {
        FlipWidgetConfigBottomSheet sheet = owner.sheet;
        sheet.showWidgetContainer(sheet.widgetsModel);
        sheet.showEditWidgetTabContainer();
    }
}
