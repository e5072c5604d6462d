/*
 * Exposes a messaging web service as blocking calls that return parsed JSON. The constructor
 * builds one Retrofit implementation from the messaging endpoint and a flavor-dependent client
 * from the base class. Each public method executes one GET on it and hands the response to
 * ResponseBodyParser.parseJsonBody. No idAppelant query or user agent is added to any request.
 * Transport IOExceptions become WebServiceException with code 3.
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class MessagingService extends BaseWebService {

	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(MessagingService.class);

	private static final WebServiceEndpoint messagingConfig = SelfcareWebServicesConfiguration.webServiceMessaging;
	private static final String messagingPath = StringDecryptor.decode("UMES");

	/**
	 * Every path carries the fixed query platform=smartphones. The list call targets the base URL
	 * itself, and even the mask, clear and read actions are sent as GETs.
	 */
	interface MessagingApi {
		@GET("?platform=smartphones")
		Call<ResponseBody> listMessages();

		/**
		 * Retrofit encodes the id into the path, e.g. id 42 requests mask/42?platform=smartphones.
		 */
		@GET("mask/{id}?platform=smartphones")
		Call<ResponseBody> maskMessage(@Path("id") String pId);

		@GET("clear?platform=smartphones")
		Call<ResponseBody> clearMessages();

		@GET("read/{id}?platform=smartphones")
		Call<ResponseBody> readMessage(@Path("id") String pId);

		@GET("count?platform=smartphones")
		Call<ResponseBody> getCount();
	}

	//region >> Property

	private final MessagingApi api;

	//endregion

	//region >> Lifecycle

	public MessagingService(HttpProvider pProvider, Context pContext) {
		super(pProvider, pContext);

		this.api = createApi();
	}

	//endregion

	//region >> Getters & Setters

	private MessagingApi createApi() {
		String url = getUrl(messagingPath, messagingConfig);
		// The environment is resolved from the context once, at construction, and is not re-read
		// for later calls.
		OkHttpClient httpClient = getClientForFlavor(true, messagingConfig.resolveEnvironment(context));
		return createService(url, httpClient, MessagingApi.class);
	}

	//endregion

	//region << Webservice calls

	public JSONObject clearMessages() throws WebServiceException {
		try {
			// execute() is synchronous, so this and every method below must run off the main
			// thread.
			Response<ResponseBody> response = api.clearMessages().execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException ex) {
			// Only transport failures land here; HTTP error statuses come back as a Response and
			// are left to ResponseBodyParser.
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	public JSONObject maskMessage(String pId) throws WebServiceException {
		try {
			Response<ResponseBody> response = api.maskMessage(pId).execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException ex) {
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	public JSONObject getMessages() throws WebServiceException {
		try {
			Response<ResponseBody> response = api.listMessages().execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException ex) {
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	public JSONObject getMessageCount() throws WebServiceException {
		try {
			Response<ResponseBody> response = api.getCount().execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException ex) {
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	public JSONObject readMessage(String pId) throws WebServiceException {
		try {
			Response<ResponseBody> response = api.readMessage(pId).execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException ex) {
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	//endregion
}
