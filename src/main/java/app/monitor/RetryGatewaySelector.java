/*
 * Retries gateway selection for a list of CPE gateways up to maxAttempts times. Each callback with
 * a null gateway raises the attempt count and tries again, and a resolved gateway sets the count
 * back to zero. For example, with maxAttempts 3, three null results log tries 1/3, 2/3 and 3/3.
 * After that the count stays at 3 and further calls do nothing until restart is called. The static
 * helpers let other code read, set or reset the counter.
 */
package app.monitor;

import app.scenario2.ScoringTestConfig;
import app.scenario2.ShooterTestConfig;
import app.api.ApiFactoryBase;
import app.callback.GatewayCallback;

import java.util.List;

import logging.Log2;

class RetryGatewaySelector
{
    private int attempt;
    private List gateways;
    private final int maxAttempts;

    RetryGatewaySelector(ScoringTestConfig config, int maxAttempts)
    {
        this.gateways = config.getCpeList();
        this.maxAttempts = maxAttempts;

        reset();
    }

    private void reset()
    {
        this.attempt = 0;
    }

    /**
     * The retry is started from inside the callback. If fillGateway answers synchronously, the
     * calls nest up to maxAttempts deep.
     */
    void selectGateway(final KpiProviderService router)
    {
        if (this.attempt < this.maxAttempts)
        {
            Log2.verbose("RetryGatewaySelector", "Gateway selection try " + (this.attempt + 1) + "/" + this.maxAttempts);

            router.fillGateway(this.gateways, new GatewayCallback()
            {
                @Override
                public void onGatewayResolved(ApiFactoryBase gateway)
                {
                    if (gateway == null)
                    {
                        RetryGatewaySelector.this.attempt += 1;
                        RetryGatewaySelector.this.selectGateway(router);
                    }
                    else
                    {
                        // A resolved gateway resets the count, so the next selection starts again
                        // at try 1.
                        reset();
                    }
                }
            });
        }
    }

    static int getAttempt(RetryGatewaySelector selector)
    {
        return selector.attempt;
    }

    static void setAttempt(RetryGatewaySelector selector, int value)
    {
        selector.attempt = value;
    }

    static void restart(RetryGatewaySelector selector)
    {
        selector.reset();
    }

    /**
     * Does the same setup as the ScoringTestConfig constructor, taking its CPE list from a
     * ShooterTestConfig.
     */
    RetryGatewaySelector(ShooterTestConfig config, int maxAttempts)
    {
        this.gateways = config.getCpeList();
        this.maxAttempts = maxAttempts;

        reset();
    }
}
