/*
 * Fetches consumption, detailed consumption, carbone history and invoice lists for a fixed line,
 * and builds invoice download addresses. The constructor builds four Retrofit interfaces. The
 * conso, detail and carbone interfaces share one client and the info-conso endpoint environment;
 * the invoice list has its own client for the invoices endpoint. Each fetch runs synchronously,
 * returns the body text through ResponseBodyParser, and turns an IOException into a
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixedLineWebService extends BaseWebService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(FixedLineWebService.class);

    private static final WebServiceEndpoint INFO_CONSO_CONFIG = SelfcareWebServicesConfiguration.webServiceInfoConsoFixe;
    private static final WebServiceEndpoint FACTURES_CONFIG = SelfcareWebServicesConfiguration.webServiceFacturesFixe;

    private static final String FACTURE_BASE_URL = StringDecryptor.decode("UFIX");
    private static final String CONSO_DETAIL_URL = StringDecryptor.decode("UFCD");
    private static final String CONSO_URL = StringDecryptor.decode("UFIX2");
    private static final String CARBONE_URL = StringDecryptor.decode("UFIX4");
    private static final String FACTURES_URL = StringDecryptor.decode("UFF2");

    private final ConsoApi consoApi;
    private final ConsoDetailApi consoDetailApi;
    private final FacturesApi facturesApi;
    private final CarboneApi carboneApi;

    public FixedLineWebService(HttpProvider httpProvider, Context context)
    {
        super(httpProvider, context);

        // This one client serves three interfaces, so anything configured on it applies to the
        // conso, detail and carbone calls alike.
        OkHttpClient consoClient = createClient(INFO_CONSO_CONFIG.resolveEnvironment(this.context));
        // Each interface gets its own base URL from a different path key, even where the endpoint
        // config is shared.
        String consoUrl = buildUrl(CONSO_URL, INFO_CONSO_CONFIG, FixedLineWebService.class.getSimpleName());
        consoApi = BaseWebService.createService(consoUrl, consoClient, ConsoApi.class);
        String consoDetailUrl = buildUrl(CONSO_DETAIL_URL, INFO_CONSO_CONFIG, FixedLineWebService.class.getSimpleName());
        consoDetailApi = BaseWebService.createService(consoDetailUrl, consoClient, ConsoDetailApi.class);
        OkHttpClient facturesClient = createClient(FACTURES_CONFIG.resolveEnvironment(this.context));
        String facturesUrl = buildUrl(FACTURES_URL, FACTURES_CONFIG, FixedLineWebService.class.getSimpleName());
        facturesApi = BaseWebService.createService(facturesUrl, facturesClient, FacturesApi.class);
        // Carbone history uses the info-conso endpoint config and client, not the invoices ones.
        String carboneUrl = buildUrl(CARBONE_URL, INFO_CONSO_CONFIG, FixedLineWebService.class.getSimpleName());
        carboneApi = BaseWebService.createService(carboneUrl, consoClient, CarboneApi.class);
    }

    public String getConso(String number) throws WebServiceException
    {
        try
        {
            Response<ResponseBody> response = consoApi.getConso(number).execute();
            return ResponseBodyParser.readBody(response);
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    public String getConsoDetail(String number) throws WebServiceException
    {
        try
        {
            Response<ResponseBody> response = consoDetailApi.getConsoDetail(number).execute();
            return ResponseBodyParser.readBody(response);
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    public String getCarboneHistory(String number) throws WebServiceException
    {
        try
        {
            // Only the carbone call sends the user agent, as idAppelant.
            String userAgent = getUserAgent();
            Response<ResponseBody> response = carboneApi.getCarboneHistory(number, userAgent).execute();
            return ResponseBodyParser.readBody(response);
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    public String buildFactureUrl(String idBill, int kind, String number)
    {

        // Uses FACTURE_BASE_URL, a different key from the FACTURES_URL used by the list interface,
        // and is rebuilt on each call.
        String facturesUrl = buildUrl(FACTURE_BASE_URL, FACTURES_CONFIG, FixedLineWebService.class.getSimpleName());
        // kind picks the type parameter: number 0102, idBill 77 and kind 3 give
        // <base>facture/0102?idFact=77&type=f; kind 4 gives type=s; any other kind leaves type
        // out.
        switch (kind)
        {
            case 3:
                return String.format(facturesUrl + "facture/%1$s?idFact=%2$s&type=f", number, idBill);

            case 4:
                return String.format(facturesUrl + "facture/%1$s?idFact=%2$s&type=s", number, idBill);

            default:
                return String.format(facturesUrl + "facture/%1$s?idFact=%2$s", number, idBill);
        }
    }

    public String getFactures(String number, int duration) throws WebServiceException
    {
        try
        {
            Response<ResponseBody> response = facturesApi.getFactures(number, duration).execute();
            return ResponseBodyParser.readBody(response);
        }
        catch (IOException e)
        {
            throw new WebServiceException(3, e, e.getMessage());
        }
    }

    /**
     * The constructor calls this overridable hook for both clients, so a subclass override runs
     * before that subclass's own fields are initialised.
     */
    protected OkHttpClient createClient(Environment environment)
    {
        return getClientWithMode(true, environment, ClientMode.LONG);
    }

    /**
     * Each interface maps one GET whose {ndi} segment receives the number passed to the matching
     * public method.
     */
    interface ConsoApi
    {
        @GET("conso/{ndi}")
        Call<ResponseBody> getConso(@Path("ndi") String ndi);
    }

    interface ConsoDetailApi
    {
        @GET("infoconsodetaillee/{ndi}")
        Call<ResponseBody> getConsoDetail(@Path("ndi") String ndi);
    }

    interface FacturesApi
    {
        @GET("consulterfactures/{ndi}")
        Call<ResponseBody> getFactures(@Path("ndi") String ndi, @Query("duration") int duration);
    }

    interface CarboneApi
    {
        @GET("historique/carbone/{ndi}")
        Call<ResponseBody> getCarboneHistory(@Path("ndi") String ndi, @Query("idAppelant") String userAgent);
    }
}
