package com.welvelia.android.selfcare.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import app.model.contact.ContactRequest;
import app.model.contact.SecurityCheckResponse;
import org.json.JSONObject;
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
public class PersonalDataServiceTest extends OperatorStubFixture {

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
        assertEquals("jeanne@example.org", info.getString("emailContact"));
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
