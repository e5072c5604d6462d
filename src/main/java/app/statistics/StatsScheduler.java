/*
 * Runs the application statistics lifecycle as tasks on a shared executor. execute maps each
 * StatsAction to a task: START seeds the last consolidation time, UPDATE_ALARM_GENERATE_KPI and
 * STOP consolidate the window from that time to the current hour and hand the result to the
 * listener, and UPDATE_PROVIDERS only closes providers. The consolidation time kept in
 * ConsolidationStore is the state shared between runs. On success a task calls callback.stop(); on
 * an exception the error callback logs it and calls callback.start().
 */
package app.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Future;

import app.monitor.CancellableTask;
import app.monitor.ConsolidationStore;
import app.monitor.ExtendedThreadPoolExecutor;
import app.monitor.KpiProviderService;
import app.monitor.StatsRangesListener;
import app.monitor.Lifecycle2;
import app.monitor.TestScenario;
import app.monitor.TimeUtils;
import logging.Log2;

/**
 * Manager for application statistics generation (pulls provider data and sends it to the listener)
 */
public class StatsScheduler {

  private final KpiProviderService kpiReceiver;
  private final PeriodBuilder periodFinder;
  private final ExtendedThreadPoolExecutor scheduler;
  private final TestScenario settings;
  private final ConsolidationStore statsStore;
  private StatsRangesListener listener;

  public StatsScheduler(Context ctx, ExtendedThreadPoolExecutor extendedScheduledExecutorService, TestScenario config, KpiProviderService kpiService, StatsRangesListener listener) {
    this.scheduler   = extendedScheduledExecutorService;
    this.settings    = config;
    this.kpiReceiver = kpiService;
    this.periodFinder = new PeriodBuilder();
    statsStore = new ConsolidationStore(ctx);
    this.listener = listener;
  }


  /**
   * Volume history is read only when isWifiOnly is set, and its distinct periods then bound the
   * usage queries. With no periods, the usage history is read for the whole window. Both kinds go
   * into one returned list, volume entries first. For example, two distinct volume periods give
   * two usage queries, one per period.
   */
  private ArrayList collectPeriods(long begin, long end) {
    ArrayList summaries = new ArrayList();

    ArrayList buckets = null;
    if (settings.isWifiOnly()) {
      Log2.info("V3D-APP-STATS", "volume is enabled");
      ArrayList cacheBuckets = kpiReceiver.getHistory("18_APP-STATS-VOL-PROVIDER", begin, end);
      Log2.info("V3D-APP-STATS", "Volume Buckets number : " + cacheBuckets.size());
      summaries.addAll(cacheBuckets);

      buckets = periodFinder.detectPeriods(cacheBuckets);
    }
    // Prints null when the volume branch did not run.
    Log2.info("V3D-APP-STATS", "Detected periods: " + buckets);

    if (buckets == null || buckets.size() <= 0) {
      if (settings.isRoamingAllowed()) {
        summaries.addAll(kpiReceiver.getHistory("19_APP-STATS-USAGE-PROVIDER", begin, end));
      }
    } else {
      for (Object periodO : buckets) {
        PeriodBuilder.Period range = (PeriodBuilder.Period) periodO;
        if (settings.isRoamingAllowed()) {
          summaries.addAll(kpiReceiver.getHistory("19_APP-STATS-USAGE-PROVIDER", range.getStartInMillis(), range.getEndInMillis()));
        }
      }
    }

    return summaries;
  }


  /**
   * Runs before every consolidation and on UPDATE_PROVIDERS; which providers get closed depends on
   * the settings at that moment.
   */
  private void cleanProviders() {
    if (settings.isWifiOnly() || settings.isBackgroundAllowed()) {
      kpiReceiver.closeProvider("18_APP-STATS-VOL-PROVIDER");
    }

    if (settings.isRoamingAllowed()) {
      kpiReceiver.closeProvider("19_APP-STATS-USAGE-PROVIDER");
    }
  }


  /**
   * A failure signals the callback through start(), the opposite of the stop() used on success.
   */
  private void logFailure(StatsAction action, Lifecycle2 callback, Exception exception) {
    Log2.warning("V3D-APP-STATS", action + " task execution failed for reason : " + exception);

    if (callback != null) {
      callback.start();
    }
  }


  public Future execute(final StatsAction action, final Lifecycle2 callback) {
    Log2.verbose("V3D-APP-STATS", "Will execute action : " + action);

    switch (action) {
      case START:
        return scheduler.submitWithErrorCallback(new CancellableTask() {
          @Override
          public void run() {
            // init last consolidation time
            if (statsStore.getLastConsolidationTime() <= 0) {
              statsStore.setLastConsolidationTime(TimeUtils.floorToHour(System.currentTimeMillis()));
            }

            if (callback != null) {
              callback.stop();
            }
          }
        }, new ExtendedThreadPoolExecutor.ErrorCallback() {
          @Override
          public void onError(Exception re) {
            logFailure(action, callback, re);
          }
        });

      // Both labels share one task; the action is checked inside it to choose between resetting
      // and advancing the stored time.
      case UPDATE_ALARM_GENERATE_KPI:
      case STOP:
        return scheduler.submitWithErrorCallback(new CancellableTask() {
          @Override
          public void run() {
            cleanProviders();

            long beginOfPeriod = statsStore.getLastConsolidationTime();
            long endCurrentPeriod = TimeUtils.floorToHour(System.currentTimeMillis());

            // Example: with a last time of 10:00 and floorToHour turning 12:37 into 12:00, the
            // window is 10:00 to 12:00. A second run at 12:40 has an end equal to its begin, so
            // nothing is collected or sent, though the callback is still stopped.
            if (endCurrentPeriod > beginOfPeriod) {
              Log2.info("V3D-APP-STATS", "get buckets from " + beginOfPeriod + " to " + endCurrentPeriod);

              ArrayList ranges = collectPeriods(beginOfPeriod, endCurrentPeriod);
              Log2.info("V3D-APP-STATS", "Found " + ranges.size() + " buckets");

              // The stored time is written before listener.onResult runs, so an exception from the
              // listener reaches the error callback with the window already marked as consumed.
              if (action == StatsAction.STOP) {
                // reset last consolidation time
                statsStore.setLastConsolidationTime(-1L);

                // reset providers
                kpiReceiver.resetProvider("18_APP-STATS-VOL-PROVIDER");
                kpiReceiver.resetProvider("19_APP-STATS-USAGE-PROVIDER");
              } else {
                // update last consolidation time
                statsStore.setLastConsolidationTime(endCurrentPeriod);
              }

              listener.onResult(ranges);
            }

            if (callback != null) {
              callback.stop();
            }
          }
        }, new ExtendedThreadPoolExecutor.ErrorCallback() {
        @Override
        public void onError(Exception re) {
          logFailure(action, callback, re);
        }
      });

      case UPDATE_PROVIDERS:
        return scheduler.submitWithErrorCallback(new CancellableTask() {
          @Override
          public void run() {
            cleanProviders();

            if (callback != null) {
              callback.stop();
            }
          }
        }, new ExtendedThreadPoolExecutor.ErrorCallback() {
          @Override
          public void onError(Exception re) {
            logFailure(action, callback, re);
          }
        });
      // FORCE_REFRESH, which has no case of its own, ends here. No task is submitted, the callback
      // is stopped on the calling thread, and null is returned instead of a Future.
      default:
        if (callback != null) {
          callback.stop();
        }
        return null;
    }
  }

  /**
   * Possible actions
   */
  public enum StatsAction {
    /**
     * This action is executed when service will be started
     */
    START,
    /**
     * Consolidates the pending window and advances the stored time to its end, leaving the
     * providers unreset.
     */
    UPDATE_ALARM_GENERATE_KPI,
    /**
     * This action is executed to update the providers
     */
    UPDATE_PROVIDERS,
    FORCE_REFRESH,
    /**
     * This action is executed when the service is stopped
     */
    STOP
  }
}
