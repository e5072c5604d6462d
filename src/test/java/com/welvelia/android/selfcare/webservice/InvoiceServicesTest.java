package com.welvelia.android.selfcare.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.billing.CustomerAccount;
import app.billing.Invoice;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's invoice services against the stand-in: the bills read into the app's CustomerAccount,
 * paperless billing turned on and seen by the next read, and a bill's PDF downloaded from the URL
 * the service builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvoiceServicesTest extends OperatorStubFixture {

    @Before
    public void addBills() {
        stub.addBill("0612345678", "F2026-11", LocalDate.of(2026, 11, 3), "ABO", 1_999);
        stub.addBill("0612345678", "F2026-12", LocalDate.of(2026, 12, 3), "ABO", 2_549);
    }

    private CustomerAccount readAccount(MobileInvoiceWebService service) throws Exception {
        String body = service.getConsumptionDetails("0612345678", 6);
        return new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("reponse"), CustomerAccount.class);
    }

    @Test
    public void billsReadPaperlessOnThenPdfOfTheNewest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MobileInvoiceWebService invoices = new MobileInvoiceWebService(clients, app);

        CustomerAccount account = readAccount(invoices);
        assertFalse(account.isDematEnabled());
        Invoice newest = account.getFirstInvoice();
        assertEquals("F2026-12", newest.getInvoiceNumber());
        assertEquals(2, account.getInvoices().size());

        new DematInvoiceWebService(clients, app).subscribe("0612345678", "jeanne@example.org");
        assertTrue(readAccount(invoices).isDematEnabled());

        byte[] pdf = invoices.downloadInvoicePdf(invoices.buildInvoiceUrl(newest.getInvoiceNumber(), 1, "0612345678"));
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4"));
        assertTrue(text.contains("(Facture F2026-12)"));
        assertTrue(text.contains("(Montant 25,49 EUR)"));
    }
}
