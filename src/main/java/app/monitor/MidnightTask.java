/*
 * Task that asks the cube mapper to run the UPDATE_ALARM_GENERATE_KPI statistics action and relays
 * that run's lifecycle to the caller's TaskListener. The returned Future is kept so that stop can
 * cancel the run. Calling stop before executeTask does nothing.
 */
package app.monitor;

import android.content.Context;

import java.util.concurrent.Future;

import logging.Log2;
import app.privacy.AnonymousFilter;
import app.statistics.StatsScheduler;

public class MidnightTask extends ApplicationStatisticsCubeBase {
    private Future future;

    public MidnightTask(Context context, ExtendedThreadPoolExecutor executor, TestScenario testScenario, KpiProviderService config3, AnonymousFilter anonymousFilter, CubeDatabase cubeDatabase) {
        super(context, executor, testScenario, config3, cubeDatabase, anonymousFilter);
    }

    @Override
    public void executeTask(final TaskListener taskListener) {
        Log2.info("SDK-APP-STATS", "Executing Task : MIDNIGHT_TASK");
        this.future = cubeMapper.execute(StatsScheduler.StatsAction.UPDATE_ALARM_GENERATE_KPI, new Lifecycle2() {
            @Override
            public void start() {
                taskListener.onStart(MidnightTask.this);
            }

            @Override
            public void stop() {
                taskListener.onInit(MidnightTask.this);
            }
        });
    }

    @Override
    public void stop() {
        Future currentFuture = this.future;
        if (currentFuture != null) {
            // Passing true lets a run that is already in progress be interrupted.
            currentFuture.cancel(true);
        }
    }
}
