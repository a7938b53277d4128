/*
 * Setup callback that BillingManager passes with every connection attempt, carrying the work to
 * run once setup succeeds. A result of 0 sets the shared connected flag and runs the pending
 * Runnable, and b() clears the flag. For a PurchaseTask, a failed setup broadcasts the
 * activity-specific fail intent. For other work, a toast naming the result is shown when
 * showErrors is set, and showErrors is then cleared.
 */
package com.welrovan.os14.ad.billing;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.support.ToastCompat;

import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;
import com.welrovan.os14.launcher.R;

final class BillingSetupListener implements e_2 {
    final BillingManager manager;
    final Runnable pendingAction;

    BillingSetupListener(BillingManager pBillingManager, Runnable pRunnable) {
        this.manager = pBillingManager;
        this.pendingAction = pRunnable;
    }

    /**
     * Clears connected so the next request reconnects before running.
     */
    @Override
    public final void b() {
        this.manager.connected = false;
    }

    @Override
    public final void a(@NonNull g_2 billingResult) {
        int b = billingResult.b();

        if (b == 0) {
            this.manager.connected = true;
            if (this.pendingAction != null) {
                this.pendingAction.run();
            }
        }
        // This check runs after the pending action, whatever the result.
        if (this.pendingAction instanceof BillingManager.PurchaseTask) {
            if (b != 0 && this.manager.activity != null) {
                // Unlike the broadcasts PurchaseTask sends itself, this one carries no "key"
                // extra.
                Intent intent = new Intent(this.manager.getActivity().getClass().getName() + "com.welrovan.os14.launcher.SEND_PURCHASE_FAIL_INTENT");
                intent.setPackage("com.welrovan.os14.launcher");
                this.manager.activity.sendBroadcast(intent);
            }
        } else {
            if (this.manager.showErrors && this.manager.activity != null) {
                String str;
                // Values without a case, such as -1 or 12, show "unknown error".
                switch (b) {
                    case -2:
                        str = "FEATURE_NOT_SUPPORTED";
                        break;
                    case 2:
                        str = "SERVICE_UNAVAILABLE";
                        break;
                    case 3:
                        str = "BILLING_UNAVAILABLE";
                        break;
                    case 4:
                        str = "ITEM_UNAVAILABLE";
                        break;
                    case 5:
                        str = "DEVELOPER_ERROR";
                        break;
                    case 7:
                        str = "ITEM_ALREADY_OWNED";
                        break;
                    case 8:
                        str = "ITEM_NOT_OWNED";
                        break;
                    default:
                        str = "unknown error";
                        break;
                }
                Toast toast = Toast.makeText(this.manager.activity, this.manager.activity.getResources().getString(R.string.prime_connect_error) + str, Toast.LENGTH_LONG);
                // ToastCompat.applyTokenHandler is applied only on API levels 24 and 25.
                if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
                    ToastCompat.applyTokenHandler(toast);
                }
                toast.show();
            }
            // Cleared after any setup result that is not for a purchase, so later setups stay
            // silent unless something sets the flag again.
            this.manager.showErrors = false;
        }
    }
}
