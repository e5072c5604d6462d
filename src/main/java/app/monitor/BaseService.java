package app.monitor;

import android.app.Service;

/**
 * Base of the agent's services (its binders' EQualOneService and its KernelService, process
 * :equalone): each starts with the agent's configuration (equalone_config), and with the agent's
 * safe mode watching the process's crashes.
 */
public abstract class BaseService extends Service {

    @Override
    public final void onCreate() {
        super.onCreate();
        DefaultConfig config = new DefaultConfig(getApplicationContext());
        SafeMode.init(getApplicationContext(), config);
        onCreate(config);
    }

    public abstract void onCreate(DefaultConfig config);
}
