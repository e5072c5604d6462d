/*
 * Samples socket traffic about every 100 ms to report progress and throughput for the shooter, UDP
 * shooter and scoring probe types. Each instance is immutable. run measures the bytes and time
 * since the previous sample and reports a raw-data record and a percentage to the callback. It
 * calls finish once the configured volume or timeout is exceeded, then schedules a fresh instance
 * that carries the updated totals. The chain goes on after finishing, reporting throughput -1,
 * until the scheduler is shut down.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.rawdata.MScoreRawData;
import com.v3d.equalcore.internal.kpi.rawdata.ScoringRawData;
import com.v3d.equalcore.internal.kpi.rawdata.ShooterRawData;
import com.v3d.equalcore.internal.kpi.rawdata.ShooterUDPRawData;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import logging.Log2;
import network.ParameterKey;

/**
 * Purpose of this class is to compute the MscoreRawData
 */
final class MScoreRawDataTask implements Runnable
{

    private final MScoreCallback callback;

    private final SocketTaskGroup dataSource;

    private final KpiSnapshotBuilder reporter;

    private final ScheduledExecutorService scheduler;

    private final ProbeConfig config;

    private final long startTime;

    private final long baseBytes;

    private final long transferredBytes;

    private final long previousElapsed;

    private final boolean finished;

    /**
     * Seeds the first sample: the current traffic counter becomes the baseline, so bytes counted
     * earlier are excluded, and both totals start at zero.
     */
    MScoreRawDataTask(MScoreCallback callback, SocketTaskGroup dataSource, KpiSnapshotBuilder reporter,
                     ScheduledExecutorService scheduler, ProbeConfig config)
    {
        this(callback, dataSource, reporter, scheduler, config, System.currentTimeMillis(), dataSource.getTrafficBytes(config.isDownlink()), 0, 0, false);
    }

    private MScoreRawDataTask(MScoreCallback callback, SocketTaskGroup dataSource, KpiSnapshotBuilder reporter,
                              ScheduledExecutorService scheduler, ProbeConfig config, long startTime,
                              long baseBytes, long transferredBytes, long previousElapsed, boolean finished)
    {
        this.callback = callback;
        this.dataSource = dataSource;
        this.reporter = reporter;
        this.scheduler = scheduler;
        this.config = config;
        this.startTime = startTime;
        this.baseBytes = baseBytes;
        this.transferredBytes = transferredBytes;
        this.previousElapsed = previousElapsed;
        this.finished = finished;
    }

    @Override
    public void run()
    {
        Thread.currentThread().setName("SCHEDULE_MSCORE_RawDataTask_" + System.currentTimeMillis());
        long currentTime = System.currentTimeMillis();
        long totalBytes = dataSource.getTrafficBytes(config.isDownlink()); // compute total bytes.
        long bytes = totalBytes - baseBytes; // compute delta bytes.
        // Measured from the previous run's start, so previousElapsed sums the gaps between runs,
        // including any scheduling delay.
        long elapsed = currentTime - startTime;
        boolean finished = this.finished;
        long transferredBytes = this.transferredBytes + bytes; // compute cumulated bytes.
        long previousElapsed = this.previousElapsed + elapsed;

        double throughput;
        if (finished)
        {
            throughput = -1.0D;
        }
        else
        {
            throughput = ThroughputUtils.toBitrate(bytes, elapsed);
        }
        Log2.verbose("MSCORE", "Total=" + transferredBytes + " & " + bytes + " bytes in " + elapsed + "ms Th=" + throughput + "kbs");

        //Compute the TRANSFER expected percentile.
        int percent1 = (int)(transferredBytes * 100L / config.getVolume());
        //Compute the TIME expected percentile.
        int percent2 = (int)(previousElapsed * 100L / config.getTimeout());
        //Take the right one !

        int percent = Math.min(100, Math.max(percent1, percent2));
        // The percent above follows whichever of volume progress and time progress is further
        // along, capped at 100. For example, 250,000 of 1,000,000 bytes gives 25 and 4,000 of
        // 10,000 ms gives 40, so 40 is reported. A zero volume or timeout makes those divisions
        // throw ArithmeticException.
        Log2.verbose("MSCORE", "percent volume: " + percent1 + " %");
        Log2.verbose("MSCORE", "percent time: " + percent2 + " %");
        Log2.verbose("MSCORE", "Compute percent with transferred " + transferredBytes + " bytes and size " + config.getVolume() + " bytes -> " + percent + "% ");
        MScoreRawData rawData;
        long startTime;

        int interval = -1;
        switch (config.getType())
        {
            case SHOOTER:
                // This run's start becomes the next instance's startTime, so the next elapsed
                // value covers only the time since this sample.
                startTime = currentTime;
                rawData = new ShooterRawData(startTime, throughput, bytes, elapsed, previousElapsed, ParameterKey.UNKNOWN, null, 0);
                interval = 300;
                break;

            case UDP_SHOOTER:
                startTime = currentTime;
                rawData = new ShooterUDPRawData(startTime, throughput, bytes, elapsed, previousElapsed, ParameterKey.UNKNOWN, null, 0);
                interval = 300;
                break;

            case SCORING:
                startTime = currentTime;
                rawData = new ScoringRawData(startTime, throughput, bytes, elapsed, previousElapsed, ParameterKey.UNKNOWN, null, 0);
                interval = 300;
                break;

            // For any other type no record is built and nothing is reported, but the finish checks
            // and rescheduling still run.
            default:
                startTime = currentTime; rawData = null;
        }

        //Report what is needed: First the percentile.
        if (rawData != null) {
            callback.report(percent, interval, rawData);
        }

        // Both limits are strict: the total must exceed the volume, and the elapsed time must
        // exceed the timeout. Once finished is true it is carried into every later instance, so
        // this task calls finish at most once per chain.
        if ((!finished) && (transferredBytes > config.getVolume()))
        {
            Log2.info("MSCORE", "Transfer size reached (" + transferredBytes + ")");
            callback.finish();
            finished = true;
        }

        if ((!finished) && (previousElapsed > config.getTimeout()))
        {
            Log2.info("MSCORE", "Timeout reached (" + previousElapsed + ")");
            callback.finish();
            finished = true;
        }

        // The shutdown check and the schedule call happen while holding the scheduler's monitor,
        // so code that shuts the scheduler down under the same lock cannot run between them.
        synchronized (scheduler)
        {
            if (!scheduler.isShutdown())
            {
                long duration = System.currentTimeMillis() - startTime;
                // Keeps a cadence of about 100 ms: a run that took 30 ms waits 70 ms, and one that
                // took 150 ms is rescheduled at once. totalBytes becomes the next baseline.
                long delay = Math.max(0L, 100L - duration);
                Log2.verbose("MSCORE", "Took " + duration + " ms to execute MscoreRawDataTask. Next delay: " + delay + " ms.");
                scheduler.schedule(new MScoreRawDataTask(callback, dataSource, reporter, scheduler, config, startTime, totalBytes, transferredBytes, previousElapsed, finished), delay, TimeUnit.MILLISECONDS);
            }
            else
            {
                Log2.debug("MSCORE", "rawDataScheduler was shutdown when trying to reschedule rawData task");
            }
            return;
        }

    }
}
