package connection;

import android.content.Context;
import android.os.Looper;

import app.monitor.BaseManager;
import app.monitor.DataConnectionConfig;
import app.monitor.KpiProviderService;
import lifecycle.StopReason;

/**
 * The data connection manager ("data_connection": the portal's PDP session monitoring, with its
 * GPS settings), as ManagerFactory creates it. It does nothing once started: no call asks it to
 * measure or send anything.
 */
public class DataConnection extends BaseManager {

    public DataConnection(Context context, DataConnectionConfig config, KpiProviderService provider, Looper looper) {
        super(context, config);
    }

    @Override
    protected void doStart() {
    }

    @Override
    protected void doStop(StopReason reason) {
    }

    @Override
    public String getName() {
        return "DataConnection";
    }
}
