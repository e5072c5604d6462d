/*
 * Picks a provider from the "type" entry of the parameters map. "scoring" builds a ScoringServer
 * from a URL job, and "shooter" builds a ShooterServer from a URL task. Any other value, including
 * a missing or empty one, falls back to a LocationRequestHandler. Both server variants get the
 * same context, registry, host, filters and looper; only the request object built by
 * urlRequestFactory differs.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import hostkeys.HostKeys;
import app.privacy.AnonymousFilter;
import speedtest3.ScoringServer;
import speedtest3.ShooterServer;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;

final class ScoringProviderFactory implements HostKeys
{

    /**
     * One factory instance is reused across every createProvider call.
     */
    private final UrlRequestFactory urlRequestFactory = new UrlRequestFactory();

    LocalServerRoute createProvider(
            final Context context,
            final ManagerRegistry managerRegistry,
            final KpiProviderService kpiProviderHost,
            final AnonymousFilter permissionChecker2,
            final List permissionChecker,
            final Looper looper,
            final NetworkTaskConfig configProvider,
            final HashMap <String, Object> parameters) throws MalformedURLException
    {

        // The cast throws ClassCastException if "type" holds a non-String value.
        final String type = (String) parameters.get("type");
        if (!TextUtils.isEmpty(type))
        {
            switch (type)
            {
                case "scoring":
                {
                    return new ScoringServer(
                            context,
                            urlRequestFactory.createUrlJob(configProvider, parameters),
                            managerRegistry,
                            kpiProviderHost,
                            permissionChecker2,
                            permissionChecker,
                            looper);
                }
                // Shooter
                case "shooter":
                {
                    return new ShooterServer(
                            context,
                            urlRequestFactory.createUrlTask(configProvider, parameters),
                            managerRegistry,
                            kpiProviderHost,
                            permissionChecker2,
                            permissionChecker,
                            looper);
                }
            }
        }

        // Reached both for unknown types and for a null or empty type.
        return new LocationRequestHandler(kpiProviderHost);
    }
}
