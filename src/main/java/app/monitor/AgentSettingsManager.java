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
