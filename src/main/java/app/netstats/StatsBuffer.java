/*
 * Buffers network-stats JSON for logging. record accepts buckets without keeping them, and flush
 * logs any pending array under "AUTO-DATA-" plus the upper-cased tag, then clears it so a repeated
 * flush logs nothing.
 */
package app.netstats;

import android.app.usage.NetworkStats;

import org.json.JSONArray;

import logging.Log2;

public class StatsBuffer {

  private final String tag;
  private JSONArray pendingJson;


  StatsBuffer(String tag) {
    this.tag = tag;
  }


  public synchronized void record(NetworkStats.Bucket bucket, int networkType, String subscriberId) {
    // no-op: buckets are not recorded
  }


  public synchronized void flush() {
    if (pendingJson != null) {
      Log2.verbose("AUTO-DATA-" + tag.toUpperCase(), pendingJson.toString());
      pendingJson = null;
    }
  }
}
