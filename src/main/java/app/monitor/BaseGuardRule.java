package app.monitor;

import android.content.Context;

/**
 * A protection rule of the agent: started and stopped with its configuration, it tells its
 * callback (the protection engine) through EngineEventDispatcher when it switches its protection
 * on (255) or off (266).
 */
public abstract class BaseGuardRule {
    private final Context context;
    private final ProcessorCallback callback;
    private final TaskMarker config;
    protected boolean started;

    protected BaseGuardRule(Context context, ProcessorCallback callback, TaskMarker config) {
        this.context = context;
        this.callback = callback;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public ProcessorCallback getCallback() {
        return callback;
    }

    public TaskMarker getConfig() {
        return config;
    }

    public abstract int getDelay();

    public abstract String getName();

    public abstract int getId();

    public abstract int getState();

    public abstract boolean isActivationNeeded();

    public abstract int alertConfigChange();

    public abstract int start();

    public abstract void stop();
}
