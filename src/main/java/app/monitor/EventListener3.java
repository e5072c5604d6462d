package app.monitor;

import vallelix.Transfer.TransferResult;

/**
 * Callback for readiness and for each transfer result.
 */
interface EventListener3 {
   void onReady();

   void onEvent(TransferResult result);
}
