package app.monitor;

/**
 * Every field is static, so all CounterRegistry instances hand out the same eleven executor
 * objects. They are created when the class is first initialised.
 */
public class CounterRegistry {
    private static final ExtendedThreadPoolExecutor alpha = new ExtendedThreadPoolExecutor();
    private static final ExtendedThreadPoolExecutor beta = new ExtendedThreadPoolExecutor();
    private static final ExtendedThreadPoolExecutor gamma = new ExtendedThreadPoolExecutor();
    private static final ExtendedThreadPoolExecutor delta = new ExtendedThreadPoolExecutor();
    private static final ExtendedThreadPoolExecutor epsilon = new ExtendedThreadPoolExecutor();
    private static final ExtendedThreadPoolExecutor zeta = new ExtendedThreadPoolExecutor();
    private static final ExtendedThreadPoolExecutor eta = new ExtendedThreadPoolExecutor();
    private static final ExtendedThreadPoolExecutor theta = new ExtendedThreadPoolExecutor();
    private static final ExtendedThreadPoolExecutor iota = new ExtendedThreadPoolExecutor();
    private static final ExtendedThreadPoolExecutor kappa = new ExtendedThreadPoolExecutor();
    private static final ExtendedThreadPoolExecutor lambda = new ExtendedThreadPoolExecutor();

    /**
     * The getters return the shared static executor, so shutting one down or reconfiguring it
     * affects every caller of the same getter on any instance.
     */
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
