package com.welvelia.android.selfcare.webservice;

import app.endpoints2.UrlResolver;
import app.util2.ContextHolder;
import com.welvelia.android.redmoncompte.SettledUi;
import auth.HttpProvider;
import okhttp3.OkHttpClient;
import operator.OperatorStubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

/**
 * What the web-service tests share: the operator stand-in, started around each test with one line
 * and set as the app's base URL, and plain clients (the stand-in asks for no authentication).
 */
public abstract class OperatorStubFixture {

    @Rule
    public final SettledUi ui = new SettledUi();

    protected final HttpProvider clients = new HttpProvider() {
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

    protected OperatorStubServer stub;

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
}
