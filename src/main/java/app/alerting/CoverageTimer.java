package app.alerting;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import vallelix.NoCoverageListener;

/**
 * Measures how long one slot has been without coverage and reports the elapsed milliseconds to the
 * listener. A report of -1 means no outage is being timed. Each timer owns its own single-thread
 * scheduler, shut down at stop and made again at the next start.
 */
class CoverageTimer {

    private boolean running;
    private long startTime;
    private int serviceId;

    private final NoCoverageListener listener;
    private ScheduledExecutorService executor;

    private ScheduledFuture scheduledTask;

    CoverageTimer(int serviceId, NoCoverageListener listener) {
        startTime = -1;
        running = false;

        this.serviceId = serviceId;
        this.listener = listener;
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    public int getServiceId() {
        return serviceId;
    }

    /**
     * Does nothing while already running. The first report comes 10 seconds after start and then
     * every 10 seconds, e.g. 10000, 20000, 30000 ms.
     */
    synchronized void start() {
        if (!running) {
            running = true;
            startTime = System.currentTimeMillis();
            if (executor.isShutdown()) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            scheduledTask = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // The listener's lock comes first, as the listener holds it while it starts or
                    // stops this timer.
                    synchronized (listener) {
                        synchronized (CoverageTimer.this) {
                            if (running && startTime != -1) {
                                listener.onNoCoverageDuration(serviceId, System.currentTimeMillis() - startTime);
                            }
                        }
                    }
                }
            }, 10, 10, TimeUnit.SECONDS);
        }
    }

    /**
     * Reports -1 on the calling thread even when the timer is not running. A report due meanwhile
     * waits for this lock and then sends nothing.
     */
    synchronized void stop() {
        startTime = -1;
        listener.onNoCoverageDuration(serviceId, -1);
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
            executor.shutdown();
        }
        running = false;
    }
}
