package app.monitor;

import android.content.Context;

import java.util.EnumMap;

import app.kpi.mode.CollectionMode;

/**
 * Holds the process's kernels, one a collection mode: the full kernel (KernelService) and the
 * sampling one (ScenarioMonitor), created at their first acquire with the agent's configuration
 * and its safe mode, and released (and dropped) by release.
 */
public class ConfigurationManager2 {
    private static ConfigurationManager2 instance;
    private final Context context;
    private final DefaultConfig config;
    private final EnumMap<CollectionMode, BaseKernel> kernels = new EnumMap<>(CollectionMode.class);

    private ConfigurationManager2(Context context) {
        this.context = context;
        this.config = new DefaultConfig(context);
        SafeMode.init(context, config);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ConfigurationManager2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static synchronized ConfigurationManager2 getInstance() {
        return instance;
    }

    public synchronized BaseKernel acquire(CollectionMode mode) {
        BaseKernel kernel = kernels.get(mode);
        if (kernel == null) {
            kernel = mode == CollectionMode.SAMPLING
                    ? new ScenarioMonitor(context, config, SafeMode.getInstance())
                    : new KernelService(context, SafeMode.getInstance(), config);
            kernels.put(mode, kernel);
        }
        return kernel;
    }

    /**
     * The kernel of a mode, or null while none was acquired.
     */
    public synchronized BaseKernel getKernel(CollectionMode mode) {
        return kernels.get(mode);
    }

    public synchronized void release(CollectionMode mode) {
        BaseKernel kernel = kernels.remove(mode);
        if (kernel != null) {
            kernel.release();
        }
    }
}
