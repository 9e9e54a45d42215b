/*
 * Separates a single tap from a burst of taps on the same view.
 */
package views;

import android.view.View;

/** Told about taps on a view: one tap, or several in quick succession. */
public interface ViewListener {
    void onSingleClick(View view);

    void onMultiClick(View view);
}
