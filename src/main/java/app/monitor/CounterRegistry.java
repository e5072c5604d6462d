/*
 * Holds a fixed set of thread pool executors for callers to share. Each executor is created
 * eagerly with the no-argument ExtendedThreadPoolExecutor constructor when the registry is built,
 * and is kept in a final field for the registry's lifetime. Callers that use the same getter get
 * the same pool instance.
 */
package app.monitor;

/**
 * The kernel's eleven executors, one registry a kernel: the TBM managers shut theirs down at the
 * kernel's release.
 */
public class CounterRegistry {
    /**
     * The fields are final and never replaced, so shutting down a pool returned by a getter leaves
     * this registry holding that shut-down pool; building a new registry is the only way to get
     * fresh ones.
     */
    private final ExtendedThreadPoolExecutor alpha = new ExtendedThreadPoolExecutor();
    private final ExtendedThreadPoolExecutor beta = new ExtendedThreadPoolExecutor();
    private final ExtendedThreadPoolExecutor gamma = new ExtendedThreadPoolExecutor();
    private final ExtendedThreadPoolExecutor delta = new ExtendedThreadPoolExecutor();
    private final ExtendedThreadPoolExecutor epsilon = new ExtendedThreadPoolExecutor();
    private final ExtendedThreadPoolExecutor zeta = new ExtendedThreadPoolExecutor();
    private final ExtendedThreadPoolExecutor eta = new ExtendedThreadPoolExecutor();
    private final ExtendedThreadPoolExecutor theta = new ExtendedThreadPoolExecutor();
    private final ExtendedThreadPoolExecutor iota = new ExtendedThreadPoolExecutor();
    private final ExtendedThreadPoolExecutor kappa = new ExtendedThreadPoolExecutor();
    private final ExtendedThreadPoolExecutor lambda = new ExtendedThreadPoolExecutor();

    public ExtendedThreadPoolExecutor getEpsilon() {
        return epsilon;
    }

    public ExtendedThreadPoolExecutor getDelta() {
        return delta;
    }

    public ExtendedThreadPoolExecutor getGamma() {
        return gamma;
    }

    public ExtendedThreadPoolExecutor getBeta() {
        return beta;
    }

    public ExtendedThreadPoolExecutor getLambda() {
        return lambda;
    }

    public ExtendedThreadPoolExecutor getZeta() {
        return zeta;
    }

    public ExtendedThreadPoolExecutor getAlpha() {
        return alpha;
    }

    public ExtendedThreadPoolExecutor getTheta() {
        return theta;
    }

    public ExtendedThreadPoolExecutor getKappa() {
        return kappa;
    }

    public ExtendedThreadPoolExecutor getIota() {
        return iota;
    }

}
