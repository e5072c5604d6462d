package app.webservice;

import java.util.HashMap;

import okhttp3.Response;

import app.elbedex.ElbedexEmptyInfo;

import app.api2.ApiRequest;
import session.SessionInfo;

public final class GetRequest extends ApiRequest {
    public GetRequest() {
        super("", ApiRequest.HttpMethod.GET, new HashMap(), new HashMap());
    }

    /**
     * The body is never read. Every response, successful or not, yields a new ElbedexEmptyInfo.
     */
    @Override // app.api2.ApiRequest
    public final SessionInfo parseResponse(Response response) {
        response.isSuccessful();
        return new ElbedexEmptyInfo();
    }
}
