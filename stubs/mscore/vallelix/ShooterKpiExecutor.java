package vallelix;

import java.io.IOException;

import app.monitor.KpiRecord;
import app.monitor.KpiStepFactory;
import app.monitor.ProbeConfig;
import app.monitor.ShooterKpiBuilder2;
import environment.ShooterEnvironment;
import fr.v3d.model.proto.Kpi;
import fr.v3d.model.proto.Mscore;
import tracker.MscoreConfiguration;

/**
 * Plain stand-in, not the engine: the native mSCORE engine's Java side, which computes a kept
 * shooter test's results again (ScoringPostProcessor). The engine is a native library that can't
 * be had here, so each computation fails as the engine's does when it can't run: the
 * post-processing counts a try and, once its tries are spent, marks the KPI so.
 */
public class ShooterKpiExecutor {
    private final ProbeRunner runner;
    private final ProbeConfig config;

    public ShooterKpiExecutor(ProbeRunner runner, ProbeConfig config) {
        this.runner = runner;
        this.config = config;
    }

    public Kpi execute(MscoreConfiguration configuration, Kpi kpi) throws IOException {
        throw new IOException("The mSCORE engine is not available");
    }

    public KpiRecord executeRecord(int timeoutMillis, ShooterEnvironment environment, ShooterKpiBuilder2 builder,
                                   KpiStepFactory stepFactory, String url, MscoreConfiguration configuration,
                                   Mscore mscore, KpiPartFactory partFactory) throws IOException {
        throw new IOException("The mSCORE engine is not available");
    }
}
