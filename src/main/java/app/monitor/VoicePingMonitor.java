package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;

import logging.Log2;
import network.DataState;
import network.NetworkTechnology;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Pings a target every pingIntervalMs on a scheduled pool and keeps one PingResult per run.
 * Results are kept whether the ping was cancelled, succeeded, timed out or failed.
 */
public class VoicePingMonitor {

    /**
     * Ping executor.
     */
    private ScheduledExecutorService executor;

    /**
     * Ping results.
     */
    private List pings = new ArrayList();

    /**
     * Running flag.
     */
    private boolean running = false;

    /**
     * Interval between 2 pings.
     */
    private int pingIntervalMs;

    /**
     * Packet size sent for each ping.
     */
    private int packetSize;

    /**
     * Target host for ping.
     */
    private URL target;

    /**
     * Source used to fill the technology and radio KPI parts.
     */
    private final KpiProviderService collector;

    /**
     * Constructor.
     */
    VoicePingMonitor(KpiProviderService data) {
        collector = data;
    }

    /**
     * Start. No handle for multiple call
     *
     * @param targetAddress The host to ping
     * @param pingInterval The interval between 2 pings (in milliseconds)
     * @param packetSizeValue The packet size sent for each ping
     */
    public void start(URL targetAddress, int pingInterval, int packetSizeValue) {

        // Affectation
        target = targetAddress;
        // Used both as the first delay and as the gap between reschedules.
        pingIntervalMs = pingInterval;
        packetSize = packetSizeValue;

        // Values
        running = true;

        // Create executor
        executor = new ScheduledThreadPoolExecutor(20, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Log2.debug("V3D-EQ-VOICE-SLM", "Thread Execution rejected, try to queue the runnable...");
                try {
                    executor.getQueue().put(r);
                } catch (InterruptedException e) {
                    Log2.verbose("V3D-EQ-VOICE-SLM", "Failed to queue runnable from executor");
                }
            }
        });

        // First schedule
        executor.schedule(new PingTask(), pingIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * @return TRUE if at least a valid result is presents
     */
    public boolean hasSuccess() {
        synchronized (pings) {
            for (Object ping : pings) {
                if (((PingResult) ping).success) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return TRUE if both of the 2 latest pings have failed or timed out
     */
    public boolean isUnstable() {
        int size = 0;

        boolean result = true;
        synchronized (pings) {
            // Get size
            size = pings.size();
            // With fewer than two results the monitor is never reported unstable.
            if (size <= 1) {
                return false;
            }

            // Sort by timestamp
            Collections.sort(pings, new PingTimestampComparator());

            // Loop for log
            int count_debug = 0;
            for (Object ping : pings) {
                Log2.info("V3D-EQ-VOICE-SLM", "Ping[" + count_debug + "] " + ping);
                count_debug++;
            }

            // Unstable only when the two latest results each failed or timed out. A cancelled or
            // successful ping in either position gives false.
            if (((PingResult) pings.get(size - 1)).failed || ((PingResult) pings.get(size - 1)).timedOut) {
                if (((PingResult) pings.get(size - 2)).failed || ((PingResult) pings.get(size - 2)).timedOut) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * @return Number of cancelled ping
     */
    public int countCancelled() {
        int result = 0;
        synchronized (pings) {
            for (PingResult ping : (List<PingResult>) pings) {
                if (ping.cancelled) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * @return Number of ping failed with an exception different from time-out
     */
    public int countErrored() {
        int result = 0;
        synchronized (pings) {
            for (PingResult ping : (List<PingResult>) pings) {
                if (ping.failed) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * @return Number of pings
     */
    public int countPings() {
        synchronized (pings) {
            return pings.size();
        }
    }

    /**
     * @return Number of ping failed because of time-out
     */
    public int countTimeouts() {
        int result = 0;
        synchronized (pings) {
            for (PingResult ping : (List<PingResult>) pings) {
                if (ping.timedOut) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Stop.
     */
    public void stop() {
        // Handle stopping
        if (executor != null) {
            // Does nothing if start was never called.
            Log2.info("V3D-EQ-VOICE-SLM", "stop (" + running + ", " + executor.isShutdown() + ")");
            // Cleared before shutdownNow, so a task that starts meanwhile returns without
            // rescheduling. shutdownNow also interrupts pings in progress.
            running = false;
            executor.shutdownNow();

            // Done
            Log2.info("V3D-EQ-VOICE-SLM", "stop (" + running + ", " + executor.isShutdown() + ")");
        }
    }

    /**
     * Result of a ping action.
     */
    class PingResult {
        /**
         * Set when the ping is attempted or cancelled.
         */
        public long timestamp; // Timestamp
        /**
         * Stays -1 unless the ping succeeds.
         */
        public long value = -1; // Ping value
        public boolean cancelled = false; // Ping cancelled?
        public boolean success = false; // Ping success?
        public boolean failed = false; // Ping has failed?
        public boolean timedOut = false; // Ping timeout?

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return "PingValue [timestamp=" + timestamp + ", value=" + value + ", cancel=" + cancelled + ", success=" + success + ", hasFailed="
                    + failed + ", timeout=" + timedOut + "]";
        }
    }

    // /////////////////////////////
    // Private class
    // /////////////////////////////
    protected class PingTask implements Runnable {
        @Override
        public void run() {
            // Set background worker name
            String name = "SCHEDULER_VoicePingTask";
            name += "_" + System.currentTimeMillis();
            // The timestamp suffix gives each run's thread a distinct name.
            Thread.currentThread().setName(name);

            Log2.info("V3D-EQ-VOICE-SLM", "Start ping (" + running + ", " + executor.isShutdown() + ")");
            // Still be on running mode ?
            if (!running || executor.isShutdown()) {
                return;
            }
            // Re-schedule for next ping
            executor.schedule(new PingTask(), pingIntervalMs, TimeUnit.MILLISECONDS);

            Log2.info("V3D-EQ-VOICE-SLM", "Start ping : " + target + System.currentTimeMillis());

            // Create Kpi
            EQTechnologyKpiPart technoKpi = new EQTechnologyKpiPart();
            EQRadioKpiPart radioKpi = new EQRadioKpiPart();
            // Get Kpi
            collector.fillKpi2(technoKpi);
            collector.fillKpi2(radioKpi);
            // Create ping result
            PingResult result = new PingResult();

            // Cancel ping if device is not connected
            // or if the current generation is neither 3G nor 4G
            if ((radioKpi.getDataState() != DataState.CONNECTED)
                    || (technoKpi.getTechnologyBearer().getGeneration() != NetworkTechnology.NORM_3G
                    && technoKpi.getTechnologyBearer().getGeneration() != NetworkTechnology.NORM_4G)) {
                // Log cancellation
                Log2.debug("V3D-EQ-VOICE-SLM", "ping cancelled " + "DataState: " + radioKpi.getDataState() + ", Current techno: "
                        + technoKpi.getTechnologyBearer().getNorm());

                // Ping canceled
                result.timestamp = System.currentTimeMillis();
                result.cancelled = true;
            } else {
                // Handle try ( pings...)
                result.timestamp = System.currentTimeMillis();
                try {
                    // Set ping value
                    result.value = NetworkUtils2.pingHost(target, packetSize);
                    result.success = true;
                } catch (IOException ioe) {
                    // Handle error
                    if (ioe instanceof SocketTimeoutException) {
                        Log2.warning("V3D-EQ-VOICE-SLM", "Error during the ping process (SocketTimeoutException) " + ioe);
                        result.timedOut = true;
                    } else {
                        Log2.warning("V3D-EQ-VOICE-SLM", "Error during the ping process (IOException) " + ioe);
                        result.failed = true;
                    }
                }

                // Log result
                Log2.debug("V3D-EQ-VOICE-SLM", "" + result);
            }

            // Add result
            synchronized (pings) {
                pings.add(result);
            }
        }
    }

    class PingTimestampComparator implements Comparator {

        /**
         * Compare two ping result according to their timestamp.
         *
         * @param d1
         * @param d2
         * @return the result of the comparison (@see {@link Comparator}).
         */
        public int compareTimestamps(PingResult d1, PingResult d2) {
            int result = 0;
            long timeStamp1 = d1.timestamp;
            long timeStamp2 = d2.timestamp;

            // Explicit comparison instead of subtracting the longs, which could overflow when
            // narrowed to int.
            if (timeStamp1 < timeStamp2) {
                result = -1;
            } else if (timeStamp1 > timeStamp2) {
                result = 1;
            } else {
                result = 0;
            }

            return result;
        }

        /**
         * @see Comparator#compare(Object, Object)
         */
        @SuppressWarnings("unchecked")
        @Override
        public int compare(Object arg0, Object arg1) {

            return compareTimestamps((PingResult) arg0, (PingResult) arg1);
        }
    }

    /**
     * @return the executor
     */
    static ScheduledExecutorService getExecutor(VoicePingMonitor voicePingMonitor) {
        return voicePingMonitor.executor;
    }

    /**
     * @return the pings
     */
    static List getPings(VoicePingMonitor voicePingMonitor) {
        return voicePingMonitor.pings;
    }

    /**
     * @return the running
     */
    static boolean isRunning(VoicePingMonitor voicePingMonitor) {
        return voicePingMonitor.running;
    }

    /**
     * @return the pingIntervalMs
     */
    static int getPingIntervalMs(VoicePingMonitor voicePingMonitor) {
        return voicePingMonitor.pingIntervalMs;
    }

    /**
     * @return the packetSize
     */
    static int getPacketSize(VoicePingMonitor voicePingMonitor) {
        return voicePingMonitor.packetSize;
    }

    /**
     * @return the target
     */
    static URL getTarget(VoicePingMonitor voicePingMonitor) {
        return voicePingMonitor.target;
    }

    /**
     * @return the collector
     */
    static KpiProviderService getCollector(VoicePingMonitor voicePingMonitor) {
        return voicePingMonitor.collector;
    }

}
