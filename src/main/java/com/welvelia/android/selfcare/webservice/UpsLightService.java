/*
 * Fetches a resource keyed by the current time from one endpoint with a single blocking GET. The
 * constructor builds the Retrofit API once, from a URL made by buildUrl and a flavor client.
 * getTimestamp requests the current time in milliseconds as the path and returns the body as a
 * JSON string. It maps transport IOExceptions to WebServiceException with code 3.
 */
package com.welvelia.android.selfcare.webservice;

import android.content.Context;

import auth.HttpProvider;
import app.endpoints2.WebServiceEndpoint;
import app.util2.StringDecryptor;

import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class UpsLightService extends BaseWebService {

	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(UpsLightService.class);

	private static final WebServiceEndpoint upsConfig = SelfcareWebServicesConfiguration.webServiceUPS;
	private static final String upsPath = StringDecryptor.decode("UPSL");

	interface UpsLightApi {
		/**
		 * The long is written as decimal digits, e.g. 123 requests the path 123 below the base
		 * URL.
		 */
		@GET("{timestamp}")
		Call<ResponseBody> fetchTimestamp(@Path("timestamp") long pTimestamp);
	}

	//region >> Property

	private final UpsLightApi api;

	//endregion

	//region >> Lifecycle

	public UpsLightService(HttpProvider pProvider, Context pContext) {
		super(pProvider, pContext);
		this.api = createApi();
	}

	//endregion

	//region >> Getters & Setters

	private UpsLightApi createApi() {
		// buildUrl also receives a "UPSLight" label alongside the path and endpoint.
		String url = buildUrl(upsPath, upsConfig, "UPSLight");
		OkHttpClient httpClient = buildClient();
		return createService(url, httpClient, UpsLightApi.class);
	}

	//endregion

	//region << Webservice calls

	public String getTimestamp() throws WebServiceException {
		try {
			// The path changes on every call because it is the current time in milliseconds.
			Response<ResponseBody> response = api.fetchTimestamp(System.currentTimeMillis()).execute();
			return ResponseBodyParser.readBodyWithType(response, "application/json");
		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}

	//endregion

	//region << Internals

	protected OkHttpClient buildClient() {
		// The environment is resolved once, when the constructor calls createApi.
		return getClientForFlavor(true, upsConfig.resolveEnvironment(context));
	}

	//endregion
}
