package vallelix;

import app.monitor.ProbeConfig;

/**
 * Plain stand-in, not the engine: the native mSCORE engine's runner for a probe configuration
 * (ScoringPostProcessor hands it to ShooterKpiExecutor). The engine is a native library that
 * can't be had here.
 */
public class ProbeRunner {
    private final ProbeConfig config;

    public ProbeRunner(ProbeConfig config) {
        this.config = config;
    }
}
