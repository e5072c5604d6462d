package com.welvelia.android.selfcare.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import app.endpoints2.Environment2;
import app.endpoints2.UrlResolver;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import operator.OperatorStubServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The consumption read as ConsumptionService sends it (path and idAppelant), resolved through the
 * app's UrlResolver setting and read by the app's ResponseBodyParser, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperatorStubTest {

    interface ConsumptionApi {
        @GET("conso/{msisdn}")
        Call<ResponseBody> getConsumption(@Path("msisdn") String msisdn, @Query("idAppelant") String idAppelant);
    }

    private OperatorStubServer stub;
    private ConsumptionApi api;

    @Before
    public void startStub() throws Exception {
        stub = new OperatorStubServer(0);
        stub.start();
        System.setProperty(UrlResolver.LOCAL_BASE_URL, stub.baseUrl());
        String url = UrlResolver.resolveUrl("UIC5", Environment2.PROD, "", false);
        api = new Retrofit.Builder().baseUrl(url).client(new OkHttpClient()).build().create(ConsumptionApi.class);
    }

    @After
    public void stopStub() {
        System.clearProperty(UrlResolver.LOCAL_BASE_URL);
        stub.stop();
    }

    @Test
    public void consumptionReadComputesWhatIsLeft() throws Exception {
        stub.addLine("0612345678", "Forfait 20 Go", 20_000);
        stub.recordUsage("0612345678", 1_500, 42, 7);
        stub.recordUsage("0612345678", 500, 0, 1);

        JSONObject conso = ResponseBodyParser.parseJsonBody(api.getConsumption("0612345678", "test").execute());

        assertEquals(2_000, conso.getJSONObject("data").getLong("consomme"));
        assertEquals(18_000, conso.getJSONObject("data").getLong("restant"));
        assertEquals(8, conso.getLong("sms"));
    }

    @Test
    public void unknownLineIsTheAppsClientError() throws Exception {
        try {
            ResponseBodyParser.readBodyWithType(api.getConsumption("0699999999", "test").execute(), "application/json");
            fail("a 404 must raise WebServiceException");
        } catch (WebServiceException e) {
            assertEquals(100, e.getKind());
            assertEquals(404, e.getStatusCode());
            assertEquals("LIGNE_INCONNUE", e.getErrorCode());
        }
    }
}
