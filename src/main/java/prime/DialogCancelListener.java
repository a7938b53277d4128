/*
 * Stateless handler: it dismisses the dialog whichever button id it reports.
 */
package prime;

import android.content.DialogInterface;

/**
 * The cancel button of a dialog: closes it.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
