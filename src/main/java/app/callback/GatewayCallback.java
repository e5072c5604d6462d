package app.callback;

import app.api.ApiFactoryBase;

/**
 * Told once a gateway resolution ends, with the gateway found, or null when none was.
 */
public interface GatewayCallback {

    void onGatewayResolved(ApiFactoryBase gateway);
}
