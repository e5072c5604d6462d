/*
 * Reads mobile consumption details, builds invoice PDF addresses under the mobile invoices base
 * URL, and downloads those PDFs as bytes. The constructor creates a single Retrofit interface,
 * using a client from the overridable createClient. buildInvoiceUrl produces the address that
 * downloadInvoicePdf then fetches. Calls run synchronously, and an IOException becomes a
 * WebServiceException of kind 3.
 */
package com.welvelia.android.selfcare.webservice;

import android.content.Context;

import app.endpoints2.Environment;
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
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileInvoiceWebService extends BaseWebService
{
    protected static final Logger LOGGER = LoggerFactory.getLogger(MobileInvoiceWebService.class);

    private static final WebServiceEndpoint MOBILE_CONFIG = SelfcareWebServicesConfiguration.webServiceFacturesMobile;

    private static final String MOBILE_BASE_URL = StringDecryptor.decode("UFAC25");

    private final MobileInvoiceApi api;

    public MobileInvoiceWebService(HttpProvider httpProvider, Context context)
    {
        super(httpProvider, context);
        api = createApi();
    }

    private MobileInvoiceApi createApi()
    {
        // The environment is resolved from the inherited context, which super sets before
        // createApi runs.
        Environment environment = MOBILE_CONFIG.resolveEnvironment(context);
        String endUrl = getUrl(MOBILE_BASE_URL, MOBILE_CONFIG);
        OkHttpClient client = createClient(environment);
        return BaseWebService.createService(endUrl, client, MobileInvoiceApi.class);
    }

    public String getConsumptionDetails(String msisdn, int duration) throws WebServiceException
    {
        try
        {
            Response<ResponseBody> response = api.getConsumption(msisdn, duration).execute();
            return ResponseBodyParser.readBody(response);
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    public byte[] downloadInvoicePdf(String url) throws WebServiceException
    {
        try
        {
            // An absolute URL given through @Url replaces the Retrofit base URL, so an address
            // from buildInvoiceUrl is requested as it is.
            Response<ResponseBody> response = api.getUrl(url).execute();
            return ResponseBodyParser.readBytes(response);
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    public String buildInvoiceUrl(String id, int kind, String msisdn)
    {
        String url = getUrl(MOBILE_BASE_URL, MOBILE_CONFIG);
        // Kind 1 names operator-facture-<id>.pdf and kind 2 operator-facture-detail-<id>.pdf:
        // msisdn 0600, id 12 and kind 1 give <base>0600/operator-facture-12.pdf. Any other kind
        // returns null, which callers must check before downloading.
        switch (kind)
        {
            case 1:
                return url + String.format("%s/operator-facture-%s.pdf", msisdn, id);
            case 2:
                return url + String.format("%s/operator-facture-detail-%s.pdf", msisdn, id);
        }
        return null;
    }

    protected OkHttpClient createClient(Environment environment)
    {
        return getClientWithMode(true, environment, ClientMode.LONG);
    }

    interface MobileInvoiceApi
    {
        @GET
        Call<ResponseBody> getUrl(@Url String url);

        /**
         * The msisdn is the whole relative path, and duration is sent as a query parameter.
         */
        @GET("{msisdn}")
        Call<ResponseBody> getConsumption(@Path("msisdn") String msisdn, @Query("duration") int duration);
    }
}
