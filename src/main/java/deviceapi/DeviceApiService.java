/*
 * Builds a device API on top of ApiService. Every request path resolves to a fallback endpoint,
 * and each context is a fresh SessionContext. createHandlers pairs eleven endpoint types with
 * handlers that all share the one context passed in.
 */
package deviceapi;

import apiservice.ApiDefinition;
import apiservice.ApiService;
import apiservice.Endpoint;

import endpoints.AccountEndpoint;
import endpoints.ConfigEndpoint;
import endpoints.DevicesEndpoint;
import endpoints.FallbackEndpoint;
import endpoints.FirmwareEndpoint;
import endpoints.LogsEndpoint;
import endpoints.NetworkEndpoint;
import endpoints.RootEndpoint;
import endpoints.StatusEndpoint;
import endpoints.SystemEndpoint;
import endpoints.WirelessEndpoint;

import extraendpoints.EventsEndpoint;
import extraendpoints.StatisticsEndpoint;

import session.SessionContext;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceApiService extends ApiService {
    public DeviceApiService(DeviceUrlResolver urlResolver, ServiceSettings settings) {
        super(urlResolver, settings);
    }

    @Override
    public final Endpoint resolveEndpoint(String method, String path) {
        // Method and path are ignored, so every lookup gets a new FallbackEndpoint.
        return new FallbackEndpoint();
    }

    @Override
    public final ApiDefinition.Context createContext() {
        return new SessionContext();
    }

    @Override
    public final Map createHandlers(ApiDefinition.Context context) {
        // The cast assumes the context came from createContext; any other Context type throws
        // ClassCastException here.
        SessionContext sessionContext = (SessionContext) context;
        // LinkedHashMap keeps the order of the register calls below. register is inherited, and
        // every handler receives the same sessionContext object.
        LinkedHashMap map = new LinkedHashMap<>();
        register(map, new StatusEndpoint(), new StatusHandler(sessionContext));
        register(map, new ConfigEndpoint(), new ConfigHandler(sessionContext));
        register(map, new DevicesEndpoint(), new DevicesHandler(sessionContext));
        register(map, new NetworkEndpoint(), new NetworkHandler(sessionContext));
        register(map, new WirelessEndpoint(), new WirelessHandler(sessionContext));
        register(map, new AccountEndpoint(), new AccountHandler(sessionContext));
        register(map, new FirmwareEndpoint(), new FirmwareHandler(sessionContext));
        register(map, new LogsEndpoint(), new LogsHandler(sessionContext));
        register(map, new SystemEndpoint(), new SystemHandler(sessionContext));
        register(map, new EventsEndpoint(), new EventsHandler(sessionContext));
        register(map, new StatisticsEndpoint(), new StatisticsHandler(sessionContext));
        return map;
    }

    @Override
    public final Endpoint rootEndpoint() {
        // Returns a new RootEndpoint on each call.
        return new RootEndpoint();
    }
}
