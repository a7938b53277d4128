/*
 * Builds a Material alert with the purchase-failed title and message. create returns it unshown,
 * so the caller must call show().
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.R;

/**
 * Tells the user that the purchase could not be made, for example because the store app is
 * missing or could not be reached.
 */
public final class PurchaseFailedDialog {
    private PurchaseFailedDialog() {
    }

    public static AlertDialog create(Context context) {
        // A null listener leaves OK with its default behaviour of dismissing the dialog.
        return new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.purchase_failed_title)
                .setMessage(R.string.purchase_failed_summary)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
