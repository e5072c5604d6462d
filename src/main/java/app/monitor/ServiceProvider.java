/*
 * Settings task that passes the context, message factory and listener to AbstractSettingsTask and
 * keeps a KpiDatabaseHelper reference.
 */
package app.monitor;

import android.content.Context;

public class ServiceProvider extends AbstractSettingsTask
{
    private final KpiDatabaseHelper timer;

    public ServiceProvider(Context appContext, MessageFactory capabilities, ServiceListener listener,
            KpiDatabaseHelper timer)
    {
        super(appContext, capabilities, listener);
        this.timer = timer;
    }
}
