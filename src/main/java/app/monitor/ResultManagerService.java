/*
 * Manager for the service named RESULT_MANAGER. onBind wraps the received binder as a
 * ResultService proxy through Stub.asInterface and keeps it in resultManager, and onRelease does
 * nothing.
 */
package app.monitor;

import android.content.Context;
import android.os.IBinder;

/**
 * Service to handle the managing of ResultService
 */
public class ResultManagerService extends ManagerBase {

    private ResultService resultManager;

    public ResultManagerService(Context context, MessageFactory factory, ServiceListener listener) {
        super(context, factory, listener);
    }

    @Override
    public String getServiceName() {
        return "RESULT_MANAGER";
    }

    @Override
    public void onBind(IBinder binder) {
        resultManager = ResultService.Stub.asInterface(binder);
    }

    @Override
    protected void onRelease() {

    }



}
