package app.webservice;

import okhttp3.Response;

import app.elbedex.ElbedexEmptyInfo;

import api.ApiRequest;
import api.ApiResponse;

public final class GetRequest extends ApiRequest {
    public GetRequest() {
        super("", ApiRequest.HttpMethod.GET);
    }

    /**
     * The body is never read. Every response, successful or not, yields a new ElbedexEmptyInfo.
     */
    @Override // api.ApiRequest
    public final ApiResponse parseResponse(Response response) {
        response.isSuccessful();
        return new ElbedexEmptyInfo();
    }
}
