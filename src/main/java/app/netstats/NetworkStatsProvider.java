/*
 * Builds a usage Snapshot from Android's NetworkStatsManager for one subscriber and time window.
 * execute forwards the request to buildReport, which aligns the window start, then gathers
 * device-wide totals per network type through collectSummaries and per-app buckets through
 * queryBothTypes, mobile before Wi-Fi in both lists. Every query runs synchronously on the calling
 * thread, and a RemoteException from any of them aborts the whole report.
 */
package app.netstats;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.os.RemoteException;

import java.util.ArrayList;

import app.monitor.ApplicationData;
import app.monitor.GlobalData;
import app.monitor.Snapshot;
import vallelix.StatsRequest;
import app.monitor.SubscriptionIdResolver;
import app.monitor.TimeUtils;
import logging.Log2;

public class NetworkStatsProvider extends NetworkStatsBase {

  private final NetworkStatsManager manager;
  /**
   * Each bucket read in queryBuckets is passed to record, and flush runs once after each query has
   * been read through.
   */
  private final StatsBuffer cache = new StatsBuffer("NetworkStats");
  private final SubscriptionIdResolver sink;


  public NetworkStatsProvider(NetworkStatsManager manager, SubscriptionIdResolver sink) {
    this.manager = manager;
    this.sink    = sink;
  }


  private ArrayList queryBothTypes(final String subscriberId, final int subscriptionId, final long begin, final long end) throws RemoteException {
    // Double-brace initialization creates an anonymous ArrayList subclass; the mobile buckets come
    // before the Wi-Fi buckets in the result.
    return new ArrayList() {{
      addAll(queryBuckets(TYPE_MOBILE, subscriberId, subscriptionId, begin, end));
      addAll(queryBuckets(TYPE_WIFI, subscriberId, subscriptionId, begin, end));
    }};
  }


  private ArrayList collectSummaries(final String subscriberId, final int subscriptionId, final long begin, final long end) throws RemoteException {
    // This widened window, start passed through floorToMultiple and end through nextMultiple on a
    // 7,200,000 ms (two-hour) step, feeds only the verbose logs below. The returned summaries use
    // the caller's begin and end as given, so the device summary is queried twice per network
    // type.
    final long beginTrunc = TimeUtils.floorToMultiple(begin, 7200000L);
    final long endTrunc   = TimeUtils.nextMultiple(end, 7200000L);

    Log2.verbose("V3D-APP-STATS", buildSummary(TYPE_MOBILE, subscriberId, subscriptionId, beginTrunc, endTrunc).toString());
    Log2.verbose("V3D-APP-STATS", buildSummary(TYPE_WIFI, subscriberId, subscriptionId, beginTrunc, endTrunc).toString());

    return new ArrayList() {{
      add(buildSummary(TYPE_MOBILE, subscriberId, subscriptionId, begin, end));
      add(buildSummary(TYPE_WIFI, subscriberId, subscriptionId, begin, end));
    }};
  }


  private GlobalData buildSummary(int networkType, String subscriberId, int subscriptionId, long begin, long end) throws RemoteException {
    NetworkStats.Bucket summary = manager.querySummaryForDevice(networkType, subscriberId, begin, end);
    int connectivityType = mapConnectivity(summary.getRoaming());

    return new GlobalData(
        mapRoaming(networkType),
        connectivityType,
        subscriberId,
        subscriptionId,
        summary.getStartTimeStamp(),
        summary.getEndTimeStamp(),
        mapOperatorType(summary.getState()),
        summary.getRxBytes(),
        summary.getTxBytes()
    );
  }


  @Override
  public Snapshot execute(StatsRequest request) throws RemoteException {
    return buildReport(
        request.getBuckets(),
        request.getSubscriberId(),
        request.getSubscriptionId(),
        request.getBeginMillis(),
        request.getEndMillis()
    );
  }


  @Override
  public int getVersion() {
    // This constant becomes the first field of every Snapshot built by buildReport.
    return 3;
  }


  public ArrayList queryBuckets(int networkType, String subscriberId, int subscriptionId, long begin, long end) throws RemoteException {
    ArrayList buckets = new ArrayList();
    NetworkStats stats = manager.querySummary(networkType, subscriberId, begin, end);
    // One Bucket instance is refilled by getNextBucket on every pass, so its fields are copied
    // into a new ApplicationData before the next call overwrites them.
    NetworkStats.Bucket bucket = newBucket();

    while (stats.hasNextBucket()) {
      stats.getNextBucket(bucket);
      cache.record(bucket, networkType, subscriberId);
      int connectivityType = mapConnectivity(bucket.getRoaming());

      buckets.add(new ApplicationData(
          mapRoaming(networkType),
          connectivityType,
          subscriberId,
          subscriptionId,
          bucket.getUid(),
          bucket.getStartTimeStamp(),
          bucket.getEndTimeStamp(),
          mapOperatorType(bucket.getState()),
          bucket.getRxBytes(),
          bucket.getTxBytes()
      ));
    }

    // Closing releases the NetworkStats result; flush then emits whatever the buffer holds for
    // this query.
    stats.close();
    cache.flush();
    return buckets;
  }


  public Snapshot buildReport(ArrayList buckets, String subscriberId, int subscriptionId, long begin, long end) throws RemoteException {
    // The query start goes through floorToMultiple on a two-hour step, while the Snapshot keeps
    // the caller's unaligned begin and end. The end is not widened here.
    long bigBegin = TimeUtils.floorToMultiple(begin, 7200000L);

    ArrayList summaries = collectSummaries(subscriberId, subscriptionId, bigBegin, end);
    ArrayList appStats  = queryBothTypes(subscriberId, subscriptionId, bigBegin, end);

    return new Snapshot(
        getVersion(),
        subscriberId,
        subscriptionId,
        begin,
        end,
        summaries,
        appStats,
        buckets
    );
  }


  public NetworkStats.Bucket newBucket() {
    return new NetworkStats.Bucket();
  }
}
