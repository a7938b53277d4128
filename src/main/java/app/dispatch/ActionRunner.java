/*
 * Bundles an action code with a target object and an argument into a Runnable, so one type can
 * carry several different deferred calls. The fields are fixed at construction and read only in
 * run(), which casts them to the types the chosen callback expects; a target or argument of the
 * wrong type fails with ClassCastException when run, not when built.
 */
package app.dispatch;

import androidx.documentfile.provider.DocumentFile;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.welrovan.editlib.ChangeIconSelectActivity;
import com.tortadex.edit.EditActivity;
import com.dalnorio.lib.framewidget.FrameEditActivity;

import java.util.ArrayList;

public final class ActionRunner implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    public ActionRunner(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    // The action selects which static callback receives the target and its argument.
    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                LevelPlayNativeAd.onAdLoaded((LevelPlayNativeAd) this.target, (AdInfo) this.argument);
                return;
            case 1:
                ChangeIconSelectActivity.onIconListLoaded((ChangeIconSelectActivity) this.target, (ArrayList) this.argument);
                return;
            case 2:
                EditActivity.onDocumentFileSelected((EditActivity) this.target, (DocumentFile) this.argument);
                return;
            // Any code other than 0, 1 or 2 lands here, negatives included.
            default:
                FrameEditActivity.saveSelection((FrameEditActivity) this.target, (String) this.argument);
                return;
        }
    }
}
