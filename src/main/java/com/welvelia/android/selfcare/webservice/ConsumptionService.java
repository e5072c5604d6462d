/*
 * Wraps a mobile consumption web service as blocking calls. A Retrofit interface declares the
 * endpoints, and the constructor builds one implementation from the inherited URL and HTTP-client
 * helpers. Each public method then runs one call synchronously on the calling thread. Every
 * request sends the inherited user agent as the idAppelant query parameter, and most requests are
 * GETs keyed by an msisdn path segment. The response body is turned into a JSONObject or a JSON
 * string by ResponseBodyParser. Any transport IOException becomes a WebServiceException with code
 * 3.
 */
package com.welvelia.android.selfcare.webservice;

import android.content.Context;

import auth.HttpProvider;
import app.endpoints2.WebServiceEndpoint;
import app.util2.StringDecryptor;

import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ConsumptionService extends BaseWebService {

	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(ConsumptionService.class);

	/**
	 * This endpoint descriptor feeds both getUrl in createApi and buildClient, which resolves its
	 * environment against the context to pick the HTTP client.
	 */
	private static final WebServiceEndpoint consumptionConfig = SelfcareWebServicesConfiguration.webServiceInfoConsoMobile;
	private static final String detailedConsumptionPath = StringDecryptor.decode("UIC4");
	/**
	 * Base path passed to getUrl in createApi; every relative path declared in ConsumptionApi is
	 * resolved against the URL built from it.
	 */
	private static final String infoPath = StringDecryptor.decode("UIC5");

	interface ConsumptionApi {
		@POST("deblocage/{msisdn}")
		Call<ResponseBody> setUnblockFlag(@Body RequestBody pBody,
			@Path("msisdn") String pMsisdn,
			@Query("idAppelant") String pIdAppelant);

		@GET("historique/carbone/{msisdn}")
		Call<ResponseBody> getCarbonHistory(@Path("msisdn") String pMsisdn,
			@Query("idAppelant") String pIdAppelant);

		@GET("historique/mixte/{msisdn}")
		Call<ResponseBody> getMixedHistory(@Path("msisdn") String pMsisdn,
			@Query("idAppelant") String pIdAppelant);

		@GET("conso/{msisdn}")
		Call<ResponseBody> getConsumption(@Path("msisdn") String pMsisdn,
			@Query("idAppelant") String pIdAppelant);

		@GET("infoconsodetaillee/{msisdn}")
		Call<ResponseBody> getDetailedConsumption(@Path("msisdn") String pMsisdn,
			@Query("idAppelant") String pIdAppelant);

		@GET("pays")
		Call<ResponseBody> getCountries(@Query("idAppelant") String pIdAppelant);

		/**
		 * The caller supplies both dates already formatted as strings; they become path segments
		 * in the order from, to, then msisdn.
		 */
		@GET("conso/roaming/{from}/{to}/{msisdn}")
		Call<ResponseBody> getRoamingConsumption(@Path("from") String pFromDate,
			@Path("to") String pToDate,
			@Path("msisdn") String pMsisdn,
			@Query("idAppelant") String pIdAppelant);

		@GET("surveillanceroaming/{msisdn}")
		Call<ResponseBody> getRoamingMonitoring(@Path("msisdn") String pMsisdn,
			@Query("idAppelant") String pIdAppelant);

	}

	//region >> Property

	private final ConsumptionApi api;

	//endregion

	//region >> Lifecycle

	public ConsumptionService(HttpProvider pProvider, Context pContext) {
		super(pProvider, pContext);

		// Built once, so the base URL and client chosen here serve the field-based calls for the
		// lifetime of this instance.
		this.api = createApi();
	}

	//endregion

	//region >> Getters & Setters

	private ConsumptionApi createApi() {
		String url = getUrl(infoPath, consumptionConfig);
		// Every API instance of this class gets its client from buildClient, so changing the
		// client mode there affects all consumption calls.
		OkHttpClient httpClient = buildClient();
		return createService(url, httpClient, ConsumptionApi.class);
	}

	//endregion

	//region << Webservice calls

	public JSONObject setUnblockFlag(String pMsisdn, String pFlag) throws WebServiceException {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null flag is sent as an empty string, so the body always carries the flagDeblocage
			// key.
			jsonObject.put("flagDeblocage", pFlag != null ? pFlag : "");
		} catch (JSONException pE) {//NOSONAR
			// ignore
		}
		try {
			// For flag "1" the body is {"flagDeblocage":"1"}, and for a null flag it is
			// {"flagDeblocage":""}.
			RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
			String userAgent = getUserAgent();
			// execute() blocks while doing network I/O, which Android rejects on the main thread,
			// so callers must run this on a background thread.
			Response<ResponseBody> response = api.setUnblockFlag(body, pMsisdn, userAgent).execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException pE) {
			// Only transport failures arrive here. Retrofit does not raise IOException for non-2xx
			// statuses, so those responses reach ResponseBodyParser instead. The original
			// exception is kept as the cause.
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}

	public String getCarbonHistory(String pMsisdn) throws WebServiceException {
		try {
			String userAgent = getUserAgent();
			Response<ResponseBody> response = api.getCarbonHistory(pMsisdn, userAgent).execute();
			// The expected content type goes to readBodyWithType, and the result is a String
			// rather than the parsed JSONObject that parseJsonBody gives.
			return ResponseBodyParser.readBodyWithType(response, "application/json");
		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}

	public String getMixedHistory(String pMsisdn) throws WebServiceException {
		try {
			String userAgent = getUserAgent();
			Response<ResponseBody> response = api.getMixedHistory(pMsisdn, userAgent).execute();
			return ResponseBodyParser.readBodyWithType(response, "application/json");
		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}

	public String getConsumption(String pMsisdn) throws WebServiceException {
		try {
			String userAgent = getUserAgent();
			Response<ResponseBody> response = api.getConsumption(pMsisdn, userAgent).execute();
			return ResponseBodyParser.readBodyWithType(response, "application/json");
		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}

	public String getDetailedConsumption(String pMsisdn) throws WebServiceException {
		try {
			String userAgent = getUserAgent();
			Response<ResponseBody> response = api.getDetailedConsumption(pMsisdn, userAgent).execute();
			return ResponseBodyParser.readBodyWithType(response, "application/json");
		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}

	public String getCountries() throws WebServiceException {
		// The local instance shadows the field for this call. It comes from the same createApi, so
		// it targets the same base URL and client mode.
		ConsumptionApi api = createApi();
		try {
			String userAgent = getUserAgent();
			Response<ResponseBody> response = api.getCountries(userAgent).execute();
			return ResponseBodyParser.readBodyWithType(response, "application/json");
		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}

	public String getRoamingConsumption(String pFromDate, String pToDate, String pMsisdn) throws WebServiceException {
		ConsumptionApi api = createApi();
		try {
			String userAgent = getUserAgent();
			Response<ResponseBody> response = api.getRoamingConsumption(pFromDate, pToDate, pMsisdn, userAgent).execute();
			return ResponseBodyParser.readBodyWithType(response, "application/json");
		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}

	public String getRoamingMonitoring(String pMsisdn) throws WebServiceException {
		try {
			String userAgent = getUserAgent();
			Response<ResponseBody> response = api.getRoamingMonitoring(pMsisdn, userAgent).execute();
			return ResponseBodyParser.readBodyWithType(response, "application/json");
		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}

	//endregion

	//region << Internals

	private OkHttpClient buildClient() {
		// The true flag and ClientMode.LONG go to the inherited factory together with the
		// environment resolved from the current context.
		return getClientWithMode(true, consumptionConfig.resolveEnvironment(context), ClientMode.LONG);
	}

	//endregion
}
