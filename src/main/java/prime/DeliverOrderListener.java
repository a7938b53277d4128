/*
 * Binds one product id to a BillingManager at construction, so the dialog button can restart that
 * product's purchase without any other state.
 */
package prime;

import android.content.DialogInterface;

import com.welrovan.os14.ad.billing.BillingManager;

/**
 * The OK button of the tip shown when the store did not open an order: closes the tip and starts
 * the purchase of the same product again.
 */
public final class DeliverOrderListener implements DialogInterface.OnClickListener {
    private final BillingManager billingManager;
    private final String productId;

    public DeliverOrderListener(BillingManager billingManager, String productId) {
        this.billingManager = billingManager;
        this.productId = productId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the flow starts, so the tip is gone when the store's
        // purchase screen opens.
        dialog.dismiss();
        billingManager.launchPurchaseFlow(productId);
    }
}
