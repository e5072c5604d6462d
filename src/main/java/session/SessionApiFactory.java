package session;

import app.api.ApiFactoryBase;
import app.api2.ApiClient;
import app.api2.ApiRequest;
import app.elbedex.ElbedexDeviceInfo;
import app.elbedex.ElbedexInternetStatus;
import app.elbedex.ElbedexSnapshot;
import app.elbedex.ElbedexStatusBuilder;
import app.webservice.DeviceInfoRequest;
import app.webservice.GetRequest;
import app.webservice.WanStatusRequest;
import core.ResultMapper;
import kpi.KpiSnapshot;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Elbedex gateway's web services: it is there when it answers a plain GET; a fetch asks its
 * device information and its WAN status, and the snapshot is stamped when they were read.
 */
public class SessionApiFactory extends ApiFactoryBase {

    /**
     * The login's context, which the web service calls send as their authorization (null until a
     * login).
     */
    private Object elbedexStatus;

    public SessionApiFactory(ApiClient client) {
        super(client, new ResultMapper() {
            @Override
            public KpiSnapshot map(ApiSession target) {
                return target == null ? null : new KpiSnapshot.Builder().setTimestamp(((ElbedexSnapshot) target).mTimestamp).build();
            }
        });
    }

    public Object getElbedexStatus() {
        return elbedexStatus;
    }

    @Override
    public ApiSession.SessionState createSessionState() {
        return new ElbedexStatusBuilder();
    }

    @Override
    public ApiRequest createDefaultRequest() {
        return new GetRequest();
    }

    @Override
    public Map createSetters(ApiSession.SessionState target) {
        final ElbedexStatusBuilder state = (ElbedexStatusBuilder) target;
        Map setters = new LinkedHashMap<>();
        register(setters, new DeviceInfoRequest(), new ValueSetter() {
            @Override
            public void set(Object source) {
                state.mElbedexDeviceInfo = (ElbedexDeviceInfo) source;
            }
        });
        register(setters, new WanStatusRequest(), new ValueSetter() {
            @Override
            public void set(Object source) {
                state.mElbedexInternetStatus = (ElbedexInternetStatus) source;
            }
        });
        return setters;
    }
}
