package app.monitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.exception.CodedException;
import logging.Log2;
import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base http client
 */
public abstract class HttpClientBase {

    /**
     * log tag
     */
    private static final String LOG_TAG = "V3D-EQ-HTTP-UTILS";

    /**
     * Default connection timeout
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT_S = 10;

    /**
     * Default timeout normal
     */
    private static final int DEFAULT_TIMEOUT_NORMAL_S = 30;

    /**
     * Device info
     */
    protected final LicenceSettings deviceInfo;

    /**
     * Service end point
     */
    String endpoint;

    private final OkHttpClient client;
    private final URL baseUrl;

    private final DefaultConfig settings;

    /**
     * Create a new http client
     *
     * @param serviceUrl The service urls
     * @param deviceInfo The device info bloc
     */
    HttpClientBase(final String serviceName, final URL serviceUrl, DefaultConfig settings, LicenceSettings deviceInfo) {
        // Read and write use 30 seconds. Connect is always 10 seconds.
        this(serviceName, serviceUrl, DEFAULT_TIMEOUT_NORMAL_S, settings, deviceInfo);
    }

    /**
     * Create a new http client
     *
     * @param serviceUrl The service urls
     * @param timeout Read and write timeout in seconds
     * @param deviceInfo The device info bloc
     */
    HttpClientBase(final String serviceName, final URL serviceUrl, final long timeout, DefaultConfig settings, LicenceSettings deviceInfo) {
        this.baseUrl = serviceUrl;
        this.deviceInfo = deviceInfo;
        // Plain concatenation of the URL text, so a base URL ending in a slash gives a doubled
        // slash before ws/6.
        this.endpoint = serviceUrl + "/ws/6/" + serviceName;
        this.settings = settings;

        // The base builder already carries the certificate pin. The steps below add to it.
        final OkHttpClient.Builder builder = buildClient();

        //Timeouts
        builder.connectTimeout(DEFAULT_CONNECTION_TIMEOUT_S, TimeUnit.SECONDS).readTimeout(timeout, TimeUnit.SECONDS).writeTimeout(timeout, TimeUnit.SECONDS);

        // When the flag is set, the socket factory and hostname verifier are replaced with the
        // ones built in trustAllCertificates.
        if (this.settings.isHiddenDisableCertificateValidation()) {
            trustAllCertificates(builder);
        }

        // Runs last so subclasses can override every setting above.
        customizeClient(builder);
        client = builder.build();
    }

    /**
     * Add optional certificate policy
     *
     * @param builder
     */
    private void trustAllCertificates(final OkHttpClient.Builder builder) {
        try {
            // Create a trust manager that validates certificate chains with the platform trust store
            final X509TrustManager platformTrustManager = defaultTrustManager();
            // Each method forwards to the platform trust manager, so chains are judged exactly as
            // the default store judges them.
            final TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platformTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platformTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return platformTrustManager.getAcceptedIssuers();
                }

            }};

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // OkHttp uses this trust manager to clean chains for certificate pinning, so it must
            // be the one installed in the SSLContext.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            //Verify host names with the platform verifier
            builder.hostnameVerifier((host, session) -> acceptAnyHost(host, session));
        } catch (Exception e) {
            // Every failure happens before the builder is touched, so the default socket factory
            // and verifier stay and the pin set earlier remains.
            Log2.warning(LOG_TAG, "Failed to init unsafe OkHttp client, use a safe client instead");
        }
    }

    /**
     * Returns whatever the default HttpsURLConnection verifier decides for this host and session.
     */
    private static boolean acceptAnyHost(String host, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }

    /**
     * A null KeyStore selects the system default certificates. The first X509 manager found is
     * used.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    public URL getBaseUrl() {
        return baseUrl;
    }

    /**
     * Create a base builder for preconfigured.
     *
     * @return
     */
    private OkHttpClient.Builder buildClient() {
        OkHttpClient.Builder ret = new OkHttpClient.Builder();

        configureClient(ret);

        try {
            //Certificate pinning
            final String [] pinHash = new String[]{settings.getCertificatePin()};

            /** Configure certificate pinning */
            final CertificatePinner certificatePinner = new CertificatePinner.Builder().add(settings.getBaseUrl().getHost(), pinHash).build();
            ret.certificatePinner(certificatePinner);
        } catch (CodedException e) {
            Log2.error(LOG_TAG, e.getMessage());
        }

        return ret;
    }

    /**
     * Configure the client
     */
    private void configureClient(final OkHttpClient.Builder builder) {
    }

    /**
     * Set this method to customize an extra client confirgurations.
     *
     * @param builder
     */
    protected void customizeClient(final OkHttpClient.Builder builder) {

    }

    /**
     * Build a post body from a request
     *
     * @param parameters
     * @return
     */
    protected RequestBody buildFormBody(final RequestParams parameters) {
        final FormBody.Builder builderBody = new FormBody.Builder();

        // Only String and File values are sent, other values are ignored
        StringBuilder bodyBuilder = new StringBuilder();
        for (Map.Entry<String, Object> nextEntry : parameters.getValues().entrySet()) {

            if (nextEntry.getValue() instanceof String) {
                builderBody.add(nextEntry.getKey(), String.valueOf(nextEntry.getValue()));
                bodyBuilder.append(nextEntry.getKey()).append(": ").append(nextEntry.getValue()).append("\n");
            } else {
                if (nextEntry.getValue() instanceof File) {

                    // The file content is sent as a text value
                    File inputFile = (File)nextEntry.getValue();
                    StringBuilder contentBuilder = new StringBuilder();
                    // Read in 1024-byte chunks, each decoded with the platform default charset.
                    try (FileInputStream fis = new FileInputStream(inputFile)){
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = fis.read(buffer)) != -1) {
                            contentBuilder.append(new String(buffer, 0, bytesRead));
                        }
                    } catch (IOException e) {
                        // A file that cannot be read fully is not sent
                        throw new UncheckedIOException("Cannot read file parameter " + nextEntry.getKey(), e);
                    }
                    bodyBuilder.append(nextEntry.getKey()).append(": ").append(contentBuilder.toString()).append("\n");
                    builderBody.add(nextEntry.getKey(), contentBuilder.toString());
                }
            }
        }

        // Logs every value, file contents included, at verbose level.
        Log2.verbose(LOG_TAG, bodyBuilder.toString());
        return builderBody.build();
    }

    /**
     * Generic call method
     *
     * @return The result
     * @throws IOException
     */
    HttpResponseWrapper executeGet() throws IOException {
        final Request request = new Request.Builder().url(endpoint).addHeader("User-Agent", NetworkUtils2.buildUserAgent(deviceInfo.getLicenceInfo())).build();
        // OkHttp throws IOException only for transport failures. HTTP error statuses come back
        // inside the wrapper.
        return new HttpResponseWrapper(client.newCall(request).execute());
    }

    /**
     * Create a new request from URL and parameters
     *
     * @param parameters
     * @return
     */
    private Request buildRequest(final RequestParams parameters) {
        RequestBody formBody = buildFormBody(parameters);
        Log2.info(LOG_TAG, "URL: " + endpoint + " Parameters: " + formBody.toString());

        return new Request.Builder().url(endpoint).addHeader("User-Agent", NetworkUtils2.buildUserAgent(deviceInfo.getLicenceInfo())).post(formBody).build();
    }

    /**
     * Generic post service call method
     *
     * @param parameters The call parameters
     * @return The result
     * @throws IOException
     */
    HttpResponseWrapper executePost(final RequestParams parameters) throws IOException {

        Log2.debug(LOG_TAG, "Call " + endpoint + " with parameters " + parameters);
        final Request request;
        try {
            request = buildRequest(parameters);
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
        Response ret = client.newCall(request).execute();
        HttpResponseWrapper responseWrapped = new HttpResponseWrapper(ret);
        Log2.debug(LOG_TAG, "Web service call with URL: " + endpoint + " HTTP response code: " + responseWrapped.getStatusCode());
        return responseWrapped;
    }
}
