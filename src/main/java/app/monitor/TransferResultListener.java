/*
 * Package-private callback with a readiness notification and a per-result event for transfers.
 */
package app.monitor;

import transfer2.TransferResult;

interface TransferResultListener {
   void onReady();

   void onEvent(TransferResult result);
}
