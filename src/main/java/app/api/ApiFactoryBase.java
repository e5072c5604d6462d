package app.api;

import app.api2.ApiClient;
import app.api2.ApiRequest;
import core.ResultMapper;
import session.ApiSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A home gateway's API, as a resolution finds it: the client that reaches it, the request whose
 * answer tells it is there, and the requests whose answers, one setter each, fill a session state,
 * which the result mapper turns into the gateway's snapshot (SessionApiFactory for the Elbedex web
 * services, SpeedTestMapper for the speed-test API).
 */
public abstract class ApiFactoryBase {

    /**
     * Told the result of one fetch: the mapped snapshot, or null.
     */
    public interface Listener {
        void onResult(ApiFactoryBase source, Object result);
    }

    /**
     * Told whether the gateway answered its default request.
     */
    public interface ReadyCallback {
        void onReady(boolean ready);
    }

    /**
     * Writes one request's answer into the session state.
     */
    public abstract static class ValueSetter {
        public abstract void set(Object source);
    }

    protected final ApiClient client;

    protected final ResultMapper mapper;

    public ApiFactoryBase(ApiClient client, ResultMapper mapper) {
        this.client = client;
        this.mapper = mapper;
    }

    public abstract ApiSession.SessionState createSessionState();

    public abstract ApiRequest createDefaultRequest();

    /**
     * A request by its route and name; none unless the API names one (nothing asks yet).
     */
    public ApiRequest createRequest(String route, String name) {
        return null;
    }

    public abstract Map createSetters(ApiSession.SessionState target);

    protected static void register(Map setters, ApiRequest request, ValueSetter setter) {
        setters.put(request, setter);
    }

    /**
     * Sends the default request; ready when the gateway answers it (a failed call or an answer
     * that doesn't parse is not ready). Told on the client's thread.
     */
    public void whenReady(final ReadyCallback callback) {
        client.send(createDefaultRequest(), null, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onReady(result != null);
            }

            @Override
            public void onError(Throwable exception) {
                callback.onReady(false);
            }
        });
    }

    /**
     * One fetch: the setters' requests go one after the other, in their map's order (a failed one
     * hands its setter null); then the state builds the session and the mapper the result, which
     * the listener is told.
     */
    public void addListener(final Listener listener) {
        final ApiSession.SessionState state = createSessionState();
        final List<Map.Entry<ApiRequest, ValueSetter>> steps = new ArrayList<>(((Map<ApiRequest, ValueSetter>) createSetters(state)).entrySet());
        next(steps.iterator(), state, listener);
    }

    private void next(final Iterator<Map.Entry<ApiRequest, ValueSetter>> steps, final ApiSession.SessionState state, final Listener listener) {
        if (!steps.hasNext()) {
            listener.onResult(this, mapper.map((ApiSession) state.build()));
            return;
        }
        final Map.Entry<ApiRequest, ValueSetter> step = steps.next();
        client.send(step.getKey(), null, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                step.getValue().set(result);
                next(steps, state, listener);
            }
        });
    }
}
