package app.endpoints2;

import androidx.annotation.NonNull;

/**
 * Résolveur d'URL.
 */
public abstract class UrlResolver {

    /**
     * Logger.
     */
    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(UrlResolver.class);

    /**
     * The one setting that points every web service at another server (the stand-in server of
     * stubs/ on this machine, e.g. http://127.0.0.1:8080/): when this system property is set,
     * each endpoint path resolves under it (a path with a query takes no slash after it).
     */
    public static final String LOCAL_BASE_URL = "selfcare.ws.baseUrl";

    /**
     * Renvoie l'URL à appeler.
     * @param url l'URL
     * @param environment l'environnement
     * @param apiVersion la version d'API
     * @param useHttps si HTTPS doit être utilisé
     * @return l'URL à appeler
     */
    public static String resolveUrl(final String url,
                                    @NonNull final Environment environment,
                                    final String apiVersion,
                                    boolean useHttps) {
        String localBase = System.getProperty(LOCAL_BASE_URL);
        if (localBase != null && !localBase.isEmpty() && url != null) {
            return localBase + (localBase.endsWith("/") ? "" : "/") + url + (url.endsWith("/") || url.contains("?") ? "" : "/");
        }
        // The url argument comes back as given; the other parameters leave it unchanged.
        return url;
    }

}
