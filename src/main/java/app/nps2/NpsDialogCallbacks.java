/*
 * Callback pair for a dialog's outcome: a submitted value and message, or dismissal.
 */
package app.nps2;

public interface NpsDialogCallbacks {

    void onRatingSubmitted(int value, String message);

    void onDismiss();
}
