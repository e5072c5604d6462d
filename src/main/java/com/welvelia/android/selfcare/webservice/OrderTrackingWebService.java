/*
 * Looks up the tracking status of an order by order reference and user name, using an
 * unauthenticated client on the activation endpoint. The interface is built once in the
 * constructor. trackOrder returns the raw response body, or returns null without sending a request
 * when the order reference is missing.
 */
package com.welvelia.android.selfcare.webservice;

import android.content.Context;

import app.catalog.ActivationParams;
import app.endpoints2.WebServiceEndpoint;
import app.util2.StringDecryptor;

import auth.HttpProvider;

import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderTrackingWebService extends BaseWebService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(OrderTrackingWebService.class);

    /**
     * The base path joins two decoded keys; createApi then resolves it against the activation
     * endpoint.
     */
    private static final String TRACKING_URL = StringDecryptor.decode("U_DOMAIN_SFC_WS") + StringDecryptor.decode("U_SDC_R_V1");

    private final OrderTrackingApi api;

    public OrderTrackingWebService(HttpProvider httpProvider, Context context)
    {
        super(httpProvider, context);
        api = createApi();
    }

    private OrderTrackingApi createApi()
    {
        String url = getUrl(TRACKING_URL, getActivationConfig());
        OkHttpClient client = buildClient();
        return BaseWebService.createService(url, client, OrderTrackingApi.class);
    }

    /**
     * Returns the same configuration object as OrderWebService.getActivationConfig.
     */
    public static WebServiceEndpoint getActivationConfig()
    {
        return SelfcareWebServicesConfiguration.webServiceActivationSFCU;
    }

    public String trackOrder(ActivationParams params) throws WebServiceException
    {
        if (params.getRefCmd() == null)
        {
            return null;
        }

        try
        {
            // The reference and then the user name each fill one path segment, in that order.
            Response<ResponseBody> response = api.getOrderTracking(params.getRefCmd(), params.getName()).execute();
            return ResponseBodyParser.readBody(response);
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    /**
     * Uses NO_AUTH in BASIC mode, whereas OrderWebService builds its client with getClientWithMode
     * for the resolved environment.
     */
    protected OkHttpClient buildClient()
    {
        return getClient(AuthType.NO_AUTH, ClientMode.BASIC);
    }

    private interface OrderTrackingApi
    {
        @Headers({"from:MOBILE"})
        @GET("suivi-commande/{ref_cmd}/{user_name}")
        Call<ResponseBody> getOrderTracking(@Path("ref_cmd") String refCmd, @Path("user_name") String userName);
    }
}
