/*
 * Wraps each agreement call to the AgreementApi proxy in a Callable and hands it to ManagerBase's
 * execute or executeForResult, along with the service name and an operation label. The callables
 * read agreementManager only when they run, so onBind must have set the proxy before any of them
 * execute; until then the field is null. Queries cast the returned Object back to Boolean or
 * Integer and unbox it. Updates return nothing.
 */
package agreement2;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.Callable;

import agent.api.ScanSettings;
import app.monitor.AgreementApi;
import app.monitor.ManagerBase;
import app.monitor.MessageFactory;
import app.monitor.ServiceListener;

/**
 * Forwards agreement queries and updates to the bound AgreementApi through ManagerBase,
 * always under the service name AGREEMENT_MANAGER.
 */
public class AgreementManagerService extends ManagerBase implements ScanSettings {

    /**
     * Set in onBind from the binder, null before the first bind, and overwritten by each later
     * bind.
     */
    private AgreementApi agreementManager;

    public AgreementManagerService(Context context, MessageFactory messageFactory, ServiceListener serviceListener) {
        super(context, messageFactory, serviceListener);
    }

    /**
     * Reads the field when the callable runs, not when it is created, so it sees the proxy set by
     * the latest onBind.
     */
    private static AgreementApi getAgreementManager(AgreementManagerService agreementManagerService) {
        return agreementManagerService.agreementManager;
    }

    @Override
    protected void onRelease() {}

    @Override
    public String getServiceName() {
        // The same string is passed as the first argument of every execute and executeForResult
        // call below.
        return "AGREEMENT_MANAGER";
    }

    @Override
    public void onBind(IBinder binder) {
        // asInterface wraps the raw binder in an AgreementApi proxy, or returns the local
        // implementation when the binder lives in this process.
        this.agreementManager = AgreementApi.Stub.asInterface(binder);
    }

    @Override
    public boolean isEnabled2(final int agreement) {
        final Callable<Boolean> callable = new Callable<Boolean>() {
            public Boolean call() throws RemoteException {
                // Runs later on ManagerBase's side and maps this method to hasAgreement under the
                // HAS_PRIVACY_UPDATE label.
                return getAgreementManager(AgreementManagerService.this).hasAgreement(agreement);
            }
        };
        // The cast result is unboxed on return, so a null from executeForResult would throw
        // NullPointerException here.
        Boolean resultObject = (Boolean)this.executeForResult("AGREEMENT_MANAGER", "HAS_PRIVACY_UPDATE", callable, false);
        return resultObject;
    }

    @Override
    public boolean isSupported(final int agreement) {
        final Callable<Boolean> callable = new Callable<Boolean>() {
            public Boolean call() throws RemoteException {
                // Maps isSupported to isAgreementAccepted under the HAS_LICENSE_UPDATE label.
                return getAgreementManager(AgreementManagerService.this).isAgreementAccepted(agreement);
            }
        };
        Boolean resultObject = (Boolean)this.executeForResult("AGREEMENT_MANAGER", "HAS_LICENSE_UPDATE", callable, false);
        return resultObject;
    }

    @Override
    public int getCount() {
        Callable<Integer> callable = new Callable<Integer>() {
            public Integer call() throws RemoteException {
                // getCount reads getAgreementStatus, not a count method, under the
                // GET_PRIVACY_VERSION label.
                return getAgreementManager(AgreementManagerService.this).getAgreementStatus();
            }
        };
        Integer resultObject = (Integer)this.executeForResult("AGREEMENT_MANAGER", "GET_PRIVACY_VERSION", callable, 0);
        return resultObject;
    }

    @Override
    public int getStatus() {
        final Callable<Integer> callable = new Callable<Integer>() {
            public Integer call() throws RemoteException {
                // getStatus reads getAgreementCount under the GET_LICENSE_VERSION label.
                return getAgreementManager(AgreementManagerService.this).getAgreementCount();
            }
        };
        Integer resultObject = (Integer)this.executeForResult("AGREEMENT_MANAGER", "GET_LICENSE_VERSION", callable, 0);
        return resultObject;
    }

    @Override
    public void setCount(final int version) {
        // Uses execute rather than executeForResult because there is no value to return; version
        // is forwarded to resetAgreement.
        this.execute("AGREEMENT_MANAGER", "UPDATE_PRIVACY_VERSION", new Callable<Void>() {
            public Void call() throws RemoteException {
                getAgreementManager(AgreementManagerService.this).resetAgreement(version);
                return null;
            }
        });
    }

    @Override
    public void setEnabled(final int version) {
        this.execute("AGREEMENT_MANAGER", "UPDATE_LICENSE_VERSION", new Callable<Void>() {
            public Void call() throws RemoteException {
                // The argument goes to setAgreement under the UPDATE_LICENSE_VERSION label.
                getAgreementManager(AgreementManagerService.this).setAgreement(version);
                return null;
            }
        });
    }
}
