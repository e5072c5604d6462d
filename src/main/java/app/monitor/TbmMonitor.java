/*
 * Base for a per-SIM TBM monitor that handles alarms, start and stop as work on a shared executor.
 * Each alarm reads the current TBM KPI from the store and reports it through onKpiReady when its
 * session lies within the window. It then passes the values to onValuesReady. Stop reports a final
 * snapshot and clears the store. sendAndWait sends a batch through the Unit sender and blocks on a
 * latch until onResults arrives or the GPS search time passes.
 */
package app.monitor;

import logging.Log2;
import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import gps.configuration.GpsConfiguration;
import lifecycle.StopReason;
import network.SimProtoStatus;
import sim.SimIdentifier;

public abstract class TbmMonitor implements SendResultListener
{
    protected SimIdentifier monitorKey;
    protected final BaseProbeConfig config;
    protected final KpiProviderService settings;
    protected final ExtendedThreadPoolExecutor executor;
    protected CountDownLatch latch;
    protected final Unit sender;
    protected final KpiCollector snapshotProvider;
    protected final TbmKpiStore tbmStore;
    protected final DataSource listener;

    protected TbmMonitor(SimIdentifier simId, TbmKpiStore tbmStore, BaseProbeConfig config, KpiProviderService settings,
                         ExtendedThreadPoolExecutor executor, DataSource callback)
    {
        this.monitorKey = simId;
        this.tbmStore = tbmStore;
        this.config = config;
        this.settings = settings;
        // createConfig and getMonitorName run here, before any subclass constructor body, so
        // overrides must not rely on subclass fields. The sender is named with the monitor name,
        // an underscore and the SIM slot, e.g. TBM_0 for name TBM on slot 0.
        this.sender = new Unit(createConfig(), getMonitorName() + "_" + this.monitorKey.getSlotIndex(), settings, this);
        this.executor = executor;
        this.listener = callback;
        this.snapshotProvider = KpiCollector.getInstance();
    }

    protected abstract GpsConfiguration createConfig();

    protected void notifyKpi(EQKpiBase kpi, CallbackHost.Callback request)
    {

        if (listener != null)
        {
            listener.requestData(kpi, request);
        }
    }

    protected abstract void onKpiReady(long timestamp, EQSnapshotKpi snapshot, EQTbmKpi tbmSnapshot, boolean success, StopReason reason);

    protected void notifyKpiFinal(EQKpiBase kpi, CallbackHost.Callback request)
    {

        if (listener != null)
        {
            listener.removeData(kpi, request);
        }

    }

    /**
     * True for six stop reasons: the TBM alarm, the battery, scheduling and roaming protection
     * modes, a configuration change, and a stop or kill.
     */
    public boolean isAlarmReason(StopReason reason)
    {
        return (reason == StopReason.RESERVED_ALARM_TBM
                || reason == StopReason.BATTERY_PROTECTION_MODE_ACTIVATED
                || reason == StopReason.DQA_CONFIGURATION_HAS_CHANGED
                || reason == StopReason.DQA_STOPPED_OR_KILLED
                || reason == StopReason.SCHEDULING_PROTECTION_MODE
                || reason == StopReason.ROAMING_PROTECTION_MODE
        );
    }

    /**
     * Skips onKpiReady entirely when the alarm falls outside the window, so nothing is reported
     * for that session.
     */
    private void processSnapshot(long timestamp, EQSnapshotKpi snapshot, StopReason reason, EQTbmKpi tbmKpi)
    {

        // The window is 86,400,000 ms, that is 24 hours. A fresh config is created only to read
        // its active flag (the GPS setting is on).
        if (isWithinWindow(timestamp, 86400000, tbmKpi))
        {
            onKpiReady(timestamp, snapshot, tbmKpi, createConfig().isActive(), reason);
        }
    }


    protected ArrayList splitBySession(EQTbmKpi mainKpi)
    {

        ArrayList list = new ArrayList();
        // splitByDay's result is used as [start, end] pairs covering the span from the session id
        // to the id plus the part's duration.
        long[][] times = TimeUtils.splitByDay(mainKpi.getSessionId(), mainKpi.getSessionId() + mainKpi.getTbmKpiPart().getDuration().longValue());

        // Exactly one range keeps the original KPI object. Any other count, zero included, goes
        // through the loop, so zero ranges give an empty list.
        if (times.length != 1)
        {

            for (long[] time : times)
            {

                // Each range gets its own clone with the session id moved to the range start and
                // the duration set to its length, e.g. [100, 250] gives id 100 and duration 150.
                EQTbmKpi kpi = mainKpi.clone();
                kpi.setSessionId(time[0]);
                kpi.getTbmKpiPart().setDuration(time[1] - time[0]);
                list.add(kpi);

            }

        }
        else
        {

            list.add(mainKpi);

        }

        return list;
    }

    /**
     * Returns the executor's Future so callers can wait on or cancel the alarm work; the
     * snapshot's timestamp is used both for the window check and for onValuesReady.
     */
    public Future onAlarm(EQSnapshotKpi snapshot)
    {

        Log2.verbose("ACME-EQ-TBM", "[" + monitorKey.getSlotIndex() + "], " + "alarm received at : " + snapshot.getTimeStamp()
        );
        return executor.submit(new Runnable()
        {
            @Override
            public void run()
            {

                EQTbmKpi tbmKpi = tbmStore.getCurrent();

                processSnapshot(snapshot.getTimeStamp(), snapshot, StopReason.RESERVED_ALARM_TBM, tbmKpi);

                if (tbmKpi != null)
                {
                    onValuesReady(snapshot.getTimeStamp(), snapshot, tbmKpi.getTbmKpiPart().getValues());
                }
                else
                {
                    onValuesReady(snapshot.getTimeStamp(), snapshot, null);
                }
            }
        });
    }

    protected abstract void onValuesReady(long timestamp, EQSnapshotKpi snapshot, HashMap<Integer, String> values);

    protected void sendKpi(EQKpiBase eqKpi, Bundle options)
    {
        KpiDispatcher.postEnvelope(new BootMessage(eqKpi, options), settings.getKpiSource());
    }

    protected abstract String getMonitorName();

    protected void sendAndWait(final GpsConfiguration config, final ArrayList list, final StopReason reason)
    {

        // The latch is created before sending, so results that arrive at once count down this
        // latch rather than an earlier or missing one.
        latch = new CountDownLatch(1);
        sender.send(config, list, reason);

        try
        {
            // Waits at most the GPS search time, in seconds, and then continues whether or not
            // results came.
            latch.await(config.getSearchTime(), TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            Log2.warning("ACME-EQ-TBM", e.getLocalizedMessage());
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }

    }

    public boolean isWithinWindow(long eventTimeMillis, long durationMillis, EQTbmKpi tbmKpi)
    {

        long sessionStart = 0;

        if (tbmKpi != null)
        {
            sessionStart = tbmKpi.getSessionId();
        }

        // The distance is absolute, so events before the session start also count; e.g. session
        // 1,000,000 and event 1,500,000 give 500,000, inside a 24-hour window. Without a KPI the
        // start is 0.
        long elapsedMs = Math.abs(eventTimeMillis - sessionStart);

        Log2.verbose("ACME-EQ-TBM", "absolute elapsed time : " + elapsedMs + " , max allowed : " + durationMillis);

        return elapsedMs < durationMillis;

    }


    public SimIdentifier getMonitorKey()
    {
        return this.monitorKey;
    }

    public void startMonitoring()
    {

        Log2.verbose("ACME-EQ-TBM", "[" + monitorKey.getSlotIndex() + "], " + getMonitorName() + " monitoring starting");

        executor.submit(new Runnable()
        {

            @Override
            public void run()
            {

                // Only when the store holds no TBM KPI yet
                if (tbmStore.getCurrent() == null)
                {
                    onValuesReady(
                            System.currentTimeMillis(),
                            snapshotProvider.fillSnapshot(new EQSnapshotKpi(), monitorKey.getSlotIndex(), settings),
                            null
                    );
                }

            }

        });

    }

    public void stopMonitoring(StopReason reason)
    {

        Log2.verbose("ACME-EQ-TBM", "[" + this.getClass().getSimpleName() + "], " + monitorKey.getSlotIndex() + " monitoring stopped ");

        executor.submit(new Runnable()
        {
            @Override
            public void run()
            {

                EQSnapshotKpi snapshot = snapshotProvider.fillSnapshot(new EQSnapshotKpi(), monitorKey.getSlotIndex(), settings);

                // Only when the SIM is ready or the config is a ServiceGroupMap
                if (snapshot.getSimInfo().getStatus() == SimProtoStatus.READY || config instanceof ServiceGroupMap)
                {
                    // Stop reports no TBM KPI and a false success flag with the given reason.
                    onKpiReady(System.currentTimeMillis(), snapshot, null, false, reason);
                }

                // The store is cleared on every stop, whether or not a KPI was reported.
                tbmStore.reset();

            }
        });

    }


    @Override
    public void onResults(List results)
    {
        // Batch handling finishes before the count down, so a thread in sendAndWait resumes only
        // after onBatch returns. With no latch yet, results are handled without waking anyone.
        onBatch(results);
        if (latch != null)
        {
            latch.countDown();
        }
    }


    protected abstract void onBatch(List tasks);
}
