package environment;

/**
 * Plain stand-in, not the engine: the environment the native mSCORE engine computes a shooter
 * test's results in (ScoringPostProcessor hands it to ShooterKpiExecutor.executeRecord). The
 * engine is a native library that can't be had here.
 */
public class ShooterEnvironment {
}
