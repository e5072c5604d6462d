package com.welvelia.android.selfcare.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import app.endpoints2.UrlResolver;
import app.model.contact.ContactRequest;
import app.model.contact.SecurityCheckResponse;
import app.util2.ContextHolder;
import auth.HttpProvider;
import okhttp3.OkHttpClient;
import operator.OperatorStubServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's ConsumptionService and PersonalDataService against the stand-in server: a consumption
 * read, then a contact e-mail edit read back; and an edit of an unknown line, which the layer
 * turns into the app's WebServiceException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalDataServiceTest {

    /** Plain clients: the stand-in asks for no authentication. */
    private final HttpProvider clients = new HttpProvider() {
        @Override
        public OkHttpClient getOkHttpClient(BaseWebService.AuthType theAuth, BaseWebService.ClientMode theTimeout) {
            return new OkHttpClient();
        }

        @Override
        public OkHttpClient getOkHttpClient(BaseWebService.AuthType theAuth, BaseWebService.ClientMode theTimeout, String... params) {
            return new OkHttpClient();
        }

        @Override
        public void reset() {
        }

        @Override
        public OkHttpClient getOneTimeOkHttpClient(BaseWebService.AuthType theAuth, String... params) {
            return new OkHttpClient();
        }
    };

    private OperatorStubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = new OperatorStubServer(0);
        stub.start();
        stub.addLine("0612345678", "Forfait 20 Go", 20_000);
        System.setProperty(UrlResolver.LOCAL_BASE_URL, stub.baseUrl());
        // The web-service configuration reads its names through the app's context holder.
        ContextHolder.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStub() {
        System.clearProperty(UrlResolver.LOCAL_BASE_URL);
        stub.stop();
    }

    @Test
    public void consumptionReadThenContactEmailEditReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        stub.recordUsage("0612345678", 1_200, 10, 3);

        JSONObject conso = new JSONObject(new ConsumptionService(clients, app).getConsumption("0612345678"));
        assertEquals(18_800, conso.getJSONObject("data").getLong("restant"));

        PersonalDataService personal = new PersonalDataService(clients, app);
        SecurityCheckResponse answer = personal.updateContactMethod("0612345678",
                ContactRequest.RequestCategory.EMAIL_CONTACT, null, "jeanne@example.org", true);
        assertEquals(0, answer.getReturnCode());

        JSONObject info = new JSONObject(personal.getPersonalInfo("0612345678"));
        assertEquals("jeanne@example.org", info.getJSONObject("emailContact").getString("email"));
    }

    @Test
    public void editOfAnUnknownLineIsTheAppsError() throws Exception {
        PersonalDataService personal = new PersonalDataService(clients, RuntimeEnvironment.getApplication());
        try {
            personal.updateContactMethod("0699999999", ContactRequest.RequestCategory.EMAIL_CONTACT, null, "x@example.org", false);
            fail("a 404 must raise WebServiceException");
        } catch (WebServiceException e) {
            assertEquals(404, e.getStatusCode());
            assertEquals("LIGNE_INCONNUE", e.getErrorCode());
        }
    }
}
