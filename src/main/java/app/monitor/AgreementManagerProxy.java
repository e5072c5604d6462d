/*
 * Forwards binder calls to the ScanSettings manager that KernelApi holds under
 * "agreement_manager". Each stub method looks the manager up again on every call and nothing is
 * cached, so a manager registered later is picked up at once. If no manager is registered at call
 * time, the stub calls run on a null reference.
 */
package app.monitor;

import agent.api.ScanSettings;

/**
 * Exposes the ScanSettings registered under "agreement_manager" through the AgreementApi stub that
 * getBinder returns.
 */
public class AgreementManagerProxy extends AbstractProxyHolder
{
    public AgreementManagerProxy()
    {
        // The stub's method names don't match the manager calls they forward to: getAgreementCount
        // returns getStatus, getAgreementStatus returns getCount, resetAgreement calls setCount,
        // isAgreementAccepted calls isSupported and hasAgreement calls isEnabled2.
        this.binder = new AgreementApi.Stub()
        {
            @Override
            public int getAgreementCount()
            {
                return getManager(AgreementManagerProxy.this).getStatus();
            }

            @Override
            public boolean isAgreementAccepted(int value)
            {
                return getManager(AgreementManagerProxy.this).isSupported(value);
            }

            @Override
            public int getAgreementStatus()
            {
                return getManager(AgreementManagerProxy.this).getCount();
            }

            @Override
            public void resetAgreement(int value)
            {
                getManager(AgreementManagerProxy.this).setCount(value);
            }

            @Override
            public boolean hasAgreement(int value)
            {
                return getManager(AgreementManagerProxy.this).isEnabled2(value);
            }

            @Override
            public void setAgreement(int value)
            {
                getManager(AgreementManagerProxy.this).setEnabled(value);
            }
        };
    }

    /**
     * Package-level static access lets the anonymous stub reach the private lookup of its
     * enclosing proxy.
     */
    static ScanSettings getManager(AgreementManagerProxy owner)
    {
        return owner.lookupManager();
    }


    private ScanSettings lookupManager()
    {
        return (ScanSettings) KernelApi.getManager("agreement_manager");
    }


    @Override
    protected Object getBinder()
    {
        return binder;
    }
}
