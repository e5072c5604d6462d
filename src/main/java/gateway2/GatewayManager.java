package gateway2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiFactoryBase;
import app.callback.GatewayCallback;
import app.gateway.GatewayDataFetcherConfiguration;
import app.resolver.GatewayResolver;
import app.resolver.ResolverOptions;

/**
 * Gateway Manager.
 *
 */
public class GatewayManager {

    /** Singleton instance of class. */
    public static GatewayManager instance;

    /**
     * Local ELBEDEX URL list
     */
    public static final ElbedexUrlList ELBEDEX_LIST_HOLDER = new ElbedexUrlList();


    /** Gateway client. */
    public final GatewayResolver gatewayClient;

    /** Field gateway currently used by the application. */
    public final AtomicReference<ApiFactoryBase> gatewayRef = new AtomicReference<ApiFactoryBase>();

    /** Shared preferences of the gateway manager. */
    public final SharedPreferences preferences;

    /**
     * Constructor of the GatewayManager.
     *
     * @param context Context
     * @param classLoadingHandler the handler given to the gateway client
     */
    public GatewayManager(final Context context, Handler classLoadingHandler) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the preferences.
        preferences = context.getSharedPreferences("com.v3d.android.library.gateway.gateway_manager", 0);
        gatewayClient = new GatewayResolver(context, new ResolverOptions(), classLoadingHandler);
        instance = this;
    }

    /**
     * Return the GatewayManager singleton instance.
     *
     * @return the singleton instance
     */
    public static GatewayManager getInstance() {

        // The instance is the last manager constructed.
        if (instance == null) {
            throw new UnsupportedOperationException("You must initialize the singleton first.");
        }

        return instance;
    }

    /**
     * Getter of the current gateway.
     * @return null if no gateway was resolved
     */
    public ApiFactoryBase getCurrentGateway() {

        // Stays null until a resolution returns a non-null gateway.
        return gatewayRef.get();
    }

    /**
     * Resolve a gateway with urls.
     *
     * @param urlList urls
     * @param callback gateway callback.
     */
    public synchronized void resolveGateway(final List<GatewayDataFetcherConfiguration> urlList, final GatewayCallback callback) {

        // The first resolved gateway is cached; later calls get it right away without resolving
        // again.
        final ApiFactoryBase currentGateway = gatewayRef.get();

        // On this path the callback runs synchronously on the caller's thread.
        if (gatewayClient == null || currentGateway != null) {
            callback.onGatewayResolved(currentGateway);
            return;
        }

        // The lock covers only the check and the start of resolution, so calls made before the
        // first result each start one, and the last result to arrive stays in gatewayRef.
        gatewayClient.resolve(urlList, new GatewayCallback() {

            @Override
            public void onGatewayResolved(final ApiFactoryBase gateway) {

                // A null result is stored as well, so the next call resolves again.
                gatewayRef.set(gateway);
                callback.onGatewayResolved(gateway);
            }
        });
    }
}
