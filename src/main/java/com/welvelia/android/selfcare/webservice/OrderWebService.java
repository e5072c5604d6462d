/*
 * Runs the order calls on the activation endpoint: downloading order documents, reading order
 * status, listing orders, activating a line and submitting number portability. One Retrofit
 * interface serves all of them; the constructor builds it with a BASIC-mode client for the
 * resolved activation environment, and every request carries the from:MOBILE header. Calls run
 * synchronously, and an IOException becomes a WebServiceException of kind 3. HTTP status checks
 * are left to ResponseBodyParser.
 */
package com.welvelia.android.selfcare.webservice;

import accounts.ProductTypes;

import android.content.Context;

import app.catalog.ActivationParams;
import app.catalog.PortabilityParams;
import app.endpoints2.Environment;
import app.endpoints2.WebServiceEndpoint;
import app.util2.StringDecryptor;

import auth.HttpProvider;

import com.welvelia.android.autodiag.data.model.activation.Portability;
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
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderWebService extends BaseWebService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(OrderWebService.class);

    /**
     * Starts with the same first key as the tracking service, followed by a different second path
     * key.
     */
    private static final String ACTIVATION_URL = StringDecryptor.decode("U_DOMAIN_SFC_WS") + StringDecryptor.decode("U_SDC_V1");

    private final OrderApi api;

    public OrderWebService(HttpProvider httpProvider, Context context)
    {
        super(httpProvider, context);
        api = createApi();
    }

    private OrderApi createApi()
    {
        String url = getUrl(ACTIVATION_URL, getActivationConfig());
        OkHttpClient client = buildClient();
        return BaseWebService.createService(url, client, OrderApi.class);
    }

    public static WebServiceEndpoint getActivationConfig()
    {
        return SelfcareWebServicesConfiguration.webServiceActivationSFCU;
    }

    public byte[] downloadDocument(String refCmd, String refDoc, String type) throws WebServiceException
    {
        try
        {
            // The interface takes the document id first, matching the URL order
            // telecharger-document/{id_doc}/{ref_cmd}/{type_doc}, so the arguments are swapped
            // relative to this method's signature.
            Response<ResponseBody> response = api.downloadDocument(refDoc, refCmd, type).execute();
            return ResponseBodyParser.readBytes(response);
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    public String getOrderStatus(ActivationParams params) throws WebServiceException
    {
        // With no order reference there is no request and the result is null, which callers must
        // tell apart from a body.
        if (params.getRefCmd() == null)
        {
            return null;
        }

        try
        {
            Response<ResponseBody> response = api.getOrderStatus(params.getRefCmd()).execute();
            return ResponseBodyParser.readBody(response);
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    public String listOrders(String number) throws WebServiceException
    {
        try
        {
            Response<ResponseBody> response;
            // Only a number that ProductTypes recognises as a landline is filtered by line; every
            // other number gets the unfiltered order list.
            if (!ProductTypes.isLandlineNumber(number))
            {
                response = api.listAllOrders().execute();
            }
            else
            {
                response = api.listOrdersByLine(number).execute();
            }
            return ResponseBodyParser.readBody(response);
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    protected OkHttpClient buildClient()
    {
        Environment environment = getActivationConfig().resolveEnvironment(context);
        return getClientWithMode(true, environment, ClientMode.BASIC);
    }

    public JSONObject activateLine(ActivationParams params) throws WebServiceException
    {
        try
        {
            Response<ResponseBody> response = api.activateLine(params.getRefCmd()).execute();

            // The body is never read: checkHttpStatus decides success, and on success the method
            // returns an empty JSONObject.
            ResponseBodyParser.checkHttpStatus(response);
            return new JSONObject();
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    public String submitPortability(PortabilityParams params) throws WebServiceException
    {
        RequestBody body;

        JSONObject jsonBody = new JSONObject();
        try
        {
            // A missing order number or signup type is sent as an empty string instead of being
            // left out.
            jsonBody.put("orderNumber", params.getRefCmd() != null ? params.getRefCmd() : "");
            jsonBody.put("signupType", params.getSignupType() != null ? params.getSignupType() : "");

            // The primary portability goes under oldPortabilityInfo with six fields including
            // hour; the secondary one goes under newPortabilityInfo without hour.
            Portability primary = params.getPortabilityPrimary();
            if (primary != null)
            {
                JSONObject oldPortability = new JSONObject();
                oldPortability.put("msisdn", primary.getMsisdn());
                oldPortability.put("providerCode", primary.getProviderCode());
                oldPortability.put("rio", primary.getRio());
                oldPortability.put("date", primary.getDate());
                oldPortability.put("ignorePortability", primary.isIgnorePortability());
                oldPortability.put("hour", primary.getHour());

                jsonBody.put("oldPortabilityInfo", oldPortability);
            }


            Portability secondary = params.getPortabilitySecondary();
            if (secondary != null)
            {
                JSONObject newPortability = new JSONObject();
                newPortability.put("msisdn", secondary.getMsisdn());
                newPortability.put("providerCode", secondary.getProviderCode());
                newPortability.put("rio", secondary.getRio());
                newPortability.put("date", secondary.getDate());
                newPortability.put("ignorePortability", secondary.isIgnorePortability());

                jsonBody.put("newPortabilityInfo", newPortability);
            }
        }
        catch (org.json.JSONException e)
        {
        }

        try
        {
            // The body holds whatever was put before any JSONException, because that exception is
            // caught and the request is still sent.
            body = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());

            Response<ResponseBody> response = api.submitPortability(body).execute();


            ResponseBody responseBody = response.body();
            // toString on a non-null body is never null, so this branch depends only on whether
            // response.body() is null; Retrofit leaves it null for unsuccessful responses, which
            // then go through checkHttpStatus.
            String bodyText = responseBody != null ? responseBody.toString() : null;
            if (bodyText != null)
            {
                return ResponseBodyParser.readBody(response);
            }
            else
            {
                ResponseBodyParser.checkHttpStatus(response);
            }
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }


        // Reached only when the body was null and checkHttpStatus did not throw, so an empty
        // string means success with no content.
        return "";
    }

    /**
     * Path segments are filled by their names in each URL template, not by the order of the method
     * parameters.
     */
    private interface OrderApi
    {
        @Headers({"from:MOBILE"})
        @GET("telecharger-document/{id_doc}/{ref_cmd}/{type_doc}")
        Call<ResponseBody> downloadDocument(@Path("id_doc") String refDoc, @Path("ref_cmd") String refCmd, @Path("type_doc") String type);

        @Headers({"from:MOBILE"})
        @GET("suivi-commande/{ref_cmd}")
        Call<ResponseBody> getOrderStatus(@Path("ref_cmd") String refCmd);

        @Headers({"from:MOBILE"})
        @GET("lister-commandes-par-ligne/{number}")
        Call<ResponseBody> listOrdersByLine(@Path("number") String number);

        @Headers({"from:MOBILE"})
        @GET("lister-commandes")
        Call<ResponseBody> listAllOrders();

        @Headers({"from:MOBILE"})
        @PUT("activer-ligne/{ref_cmd}")
        Call<ResponseBody> activateLine(@Path("ref_cmd") String refCmd);

        @Headers({"from:MOBILE"})
        @PUT("portabilite")
        Call<ResponseBody> submitPortability(@Body RequestBody jsonBody);
    }
}
