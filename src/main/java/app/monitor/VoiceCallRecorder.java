/*
 * start makes one single-thread scheduler that runs an ExtraEventTask at a fixed rate, starting at
 * once, and hands it this recorder as its CallEventSink. stop shuts the scheduler down so that a
 * later start can begin again. Recorded results are never cleared, so they build up across stop
 * and start. Every public method synchronizes on the recorder, so timer-thread additions and
 * callers' reads don't overlap.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The voice session's radio-collection timer: while started, an ExtraEventTask records the voice
 * type, the Wi-Fi part and the call settings every period; getResults gives what it recorded.
 */
public class VoiceCallRecorder implements CallEventSink {

    private final VoiceCallTypeResolver typeResolver;
    private final KpiProviderService host;
    private final VoiceCallSettings settings;
    private final ArrayList results = new ArrayList();
    private ScheduledExecutorService timer;

    public VoiceCallRecorder(VoiceCallTypeResolver typeResolver, KpiProviderService host, VoiceCallSettings settings) {
        this.typeResolver = typeResolver;
        this.host = host;
        this.settings = settings;
    }

    public synchronized void start(long periodMs) {
        // A second start while the timer runs is ignored and keeps the first period.
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
            // periodMs must be positive, or scheduleAtFixedRate throws IllegalArgumentException.
            timer.scheduleAtFixedRate(new ExtraEventTask(typeResolver, host, settings, this), 0, periodMs, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            // shutdownNow interrupts a running task and drops pending runs.
            timer.shutdownNow();
            timer = null;
        }
    }

    @Override
    public synchronized void addEvent(CallEventRecord event) {
        results.add(event);
    }

    public synchronized ArrayList getResults() {
        // A copy is returned, so callers can iterate it while the timer keeps adding.
        return new ArrayList(results);
    }
}
