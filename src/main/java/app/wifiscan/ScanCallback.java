/*
 * Callback contract for a scan outcome: either failure with a reason string, or success.
 */
package app.wifiscan;

public interface ScanCallback {
    void onScanFailed(String str);

    void onScanSuccess();
}
