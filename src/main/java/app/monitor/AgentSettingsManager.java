package app.monitor;

import android.content.Context;
import android.os.IBinder;

public class AgentSettingsManager extends ManagerBase
{

    private SettingsAidl settingsService;

    /**
     *
     * @param context the context.
     * @param messageService the MessageService.
     * @param listener the callback to use.
     */
    public AgentSettingsManager(Context context, MessageFactory messageService, ServiceListener listener) {
        super(context, messageService, listener);
    }

    /**
     * Whether the agent's user is named, not anonymous: the licence this process keeps
     * ({@link LicenseManager2}, which the kernel makes) was given for a user who is not anonymous.
     * The shooter, scoring and UDP shooter steps mark the KPI they keep for post-processing
     * anonymous when not. Before any licence is kept the user counts as anonymous, as the licence
     * store's default.
     */
    public static boolean getName() {
        return LicenseManager2.isNamed();
    }

    @Override
    public String getServiceName() {
        return "AGENT_SETTINGS_MANAGER";
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void onBind(IBinder service) {
        // The field stays null until the binder connects.
        settingsService = SettingsAidl.Stub.asInterface(service);
    }

}
