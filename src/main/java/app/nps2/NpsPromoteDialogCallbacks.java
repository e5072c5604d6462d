/*
 * Callback pair for a dialog's outcome: confirmation or dismissal.
 */
package app.nps2;

public interface NpsPromoteDialogCallbacks {

    void onConfirm();

    void onDismiss();
}
