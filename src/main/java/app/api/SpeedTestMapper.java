/*
 * Wires the speed-test session for ApiFactoryBase, which receives the URL builder and result
 * mapper. It creates a fresh RequestStateImpl as the session state and uses a StatusRequest as the
 * default request. For a given state it builds a map from request or interceptor objects to
 * setters. Each of those setters writes one kind of result into that same state object, which
 * SpeedTestResultMapper later reads as a SpeedTestSession.
 */
package app.api;

import app.api2.ApiRequest;
import session.ApiSession;
import interceptors.LoggingInterceptor;
import interceptors.RetryInterceptor;
import java.util.LinkedHashMap;
import java.util.Map;
import requests.DeleteRequest;
import requests.DetailRequest;
import requests.ListRequest;
import requests.LoginRequest;
import requests.ProfileRequest;
import requests.SearchRequest;
import requests.StatusRequest;
import requests.SyncRequest;
import requests.UploadRequest;
import session.RequestStateImpl;

public final class SpeedTestMapper extends ApiFactoryBase {

    public SpeedTestMapper(ApiUrlBuilder builder, SpeedTestResultMapper mapper) {
        super(builder, mapper);
    }

    @Override
    public final ApiSession.SessionState createSessionState() {
        return new RequestStateImpl();
    }

    @Override
    public final ApiRequest createDefaultRequest() {
        return new StatusRequest();
    }

    @Override
    public final ApiRequest createRequest(String route, String name) {
        return null;
    }

    @Override
    public final Map createSetters(ApiSession.SessionState target) {
        // The state must be a RequestStateImpl, as createSessionState returns; any other type
        // throws ClassCastException here.
        RequestStateImpl state = (RequestStateImpl) target;
        // A LinkedHashMap keeps the pairs in the order they are registered below.
        Map setters = new LinkedHashMap<>();

        register(setters, new StatusRequest(),       new ConnectionInfoSetter(state));
        register(setters, new ProfileRequest(),      new ThroughputSetter(state));
        register(setters, new UploadRequest(),       new PacketLossSetter(state));
        register(setters, new SearchRequest(),       new LinkInfoSetter(state));
        register(setters, new SyncRequest(),         new PingSetter(state));
        register(setters, new LoginRequest(),        new ServicesSetter(state));
        register(setters, new ListRequest(),         new ProviderSetter(state));
        register(setters, new DetailRequest(),       new LineTypeSetter(state));
        register(setters, new DeleteRequest(),       new DataSetter(state));
        // The last two keys are interceptor instances rather than requests; they pair with the
        // setters that store the download and upload query keys.
        register(setters, new RetryInterceptor(),    new DownloadLatencySetter(state));
        register(setters, new LoggingInterceptor(),  new UploadLatencySetter(state));

        return setters;
    }
}
