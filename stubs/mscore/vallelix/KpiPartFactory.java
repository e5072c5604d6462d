package vallelix;

/**
 * Plain stand-in, not the engine: what the native mSCORE engine makes a shooter KPI part with
 * (ScoringPostProcessor hands it to ShooterKpiExecutor.executeRecord). The engine is a native
 * library that can't be had here.
 */
public class KpiPartFactory {
}
