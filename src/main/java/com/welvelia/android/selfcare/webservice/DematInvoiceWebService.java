/*
 * Subscribes a line to, or cancels it from, the service behind the demat invoice endpoint, through
 * a Retrofit interface built once in the constructor. Both calls run synchronously on the calling
 * thread. They pass the user agent as the idAppelant query parameter and read the reply expecting
 * application/json. Any IOException becomes a WebServiceException of kind 3, which isNetworkError
 * reports as a network error.
 */
package com.welvelia.android.selfcare.webservice;

import android.content.Context;

import app.endpoints2.WebServiceEndpoint;
import app.util2.StringDecryptor;

import auth.HttpProvider;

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
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DematInvoiceWebService extends BaseWebService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(DematInvoiceWebService.class);

    private static final WebServiceEndpoint DEMAT_CONFIG = SelfcareWebServicesConfiguration.webServiceFacturesDemat;

    private static final String DEMAT_BASE_URL = StringDecryptor.decode("UFACDEM");

    private final DematSubscriptionApi api;

    public DematInvoiceWebService(HttpProvider httpProvider, Context context)
    {
        super(httpProvider, context);
        // createApi reads the inherited context, so it can only run after super has set it.
        api = createApi();
    }

    private DematSubscriptionApi createApi()
    {
        String endUrl = getUrl(DEMAT_BASE_URL, DEMAT_CONFIG);
        // The client is in LONG mode, for the environment that the demat endpoint resolves from
        // this context.
        OkHttpClient client = getClientWithMode(true, DEMAT_CONFIG.resolveEnvironment(context), ClientMode.LONG);
        return BaseWebService.createService(endUrl, client, DematSubscriptionApi.class);
    }

    public String cancelSubscription(String msisdn) throws WebServiceException
    {
        try
        {
            String userAgent = getUserAgent();
            Response<ResponseBody> response = api.cancelSubscription(msisdn, userAgent).execute();
            return ResponseBodyParser.readBodyWithType(response, "application/json");
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    public String subscribe(String msisdn, String emailFacturation) throws WebServiceException
    {
        JSONObject jsonBody = new JSONObject();
        // With a null email the request sends an empty JSON object, {}; otherwise the body is
        // {"emailFacturation": <email>}.
        if (emailFacturation != null)
        {
            try
            {
                jsonBody.put("emailFacturation", emailFacturation);
            }
            catch (JSONException e)
            {
            }
        }

        RequestBody body;
        try
        {
            body = RequestBody.create(jsonBody.toString(), MediaType.parse("application/json"));
            String userAgent = getUserAgent();
            // execute() blocks until the response arrives, so on Android this must not run on the
            // main thread.
            Response<ResponseBody> response = this.api.subscribe(msisdn, userAgent, body).execute();
            return ResponseBodyParser.readBodyWithType(response, "application/json");
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    /**
     * Paths are relative to the demat base URL; the number fills the path segment and caller
     * becomes the idAppelant query parameter.
     */
    interface DematSubscriptionApi
    {
        @DELETE("syvazo/{number}")
        Call<ResponseBody> cancelSubscription(@Path("number") String number, @Query("idAppelant") String caller);

        @Headers({"Content-Type: application/json"})
        @POST("souscription/{number}")
        Call<ResponseBody> subscribe(@Path("number") String number, @Query("idAppelant") String caller,
                                     @Body RequestBody body);
    }
}
