/*
 * Runs the UPDATE_PROVIDERS statistics action through the inherited cubeMapper and relays its
 * lifecycle to a TaskListener. It keeps the returned Future so that stop can cancel the work.
 */
package app.monitor;

import android.content.Context;

import java.util.concurrent.Future;

import app.privacy.AnonymousFilter;
import app.statistics.StatsScheduler;
import logging.Log2;
/**
 * Application cube task
 */
public class ProvidersUpdateTask extends ApplicationStatisticsCubeBase {
    private Future updateFuture;

    public ProvidersUpdateTask(Context context,
                               ExtendedThreadPoolExecutor taskExecutor,
                               TestScenario taskDefinition,
                               KpiProviderService kpiProviderHost,
                               AnonymousFilter anonymousFilter,
                               CubeDatabase cubeDatabase){
        super(context, taskExecutor, taskDefinition, kpiProviderHost, cubeDatabase, anonymousFilter);
    }

    @Override
    public void executeTask(TaskListener listener) {
        Log2.i("V3D-APP-STATS", "Executing Task : UPDATE_PROVIDERS");
        // The lifecycle's start maps to listener.onStart and its stop to listener.onInit, each
        // passing this task; each new run replaces the stored Future.
        updateFuture = cubeMapper.execute(StatsScheduler.StatsAction.UPDATE_PROVIDERS, new Lifecycle2() {
            @Override
            public void start() {
                listener.onStart(ProvidersUpdateTask.this);
            }

            @Override
            public void stop() {
                listener.onInit(ProvidersUpdateTask.this);
            }

        });
    }

    @Override
    public void stop() {
        // Null until executeTask has run, so an early stop does nothing; cancel(true) also
        // interrupts the work if it is running.
        if(updateFuture != null) {
            updateFuture.cancel(true);
        }
    }
}
