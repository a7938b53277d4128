/*
 * A single-method contract; the caller passes in the activity the prompt should appear over.
 */
package app.theme;

import android.app.Activity;

/** The application's prime gate: shows the prime prompt over activity when it holds a tap back. */
public interface PrimeHost {
    boolean showPrimeRateDialog(Activity activity);
}
