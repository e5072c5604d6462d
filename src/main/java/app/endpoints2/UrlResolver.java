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
     * Renvoie l'URL à appeler.
     * @param url l'URL
     * @param environment l'environnement
     * @param apiVersion la version d'API
     * @param useHttps si HTTPS doit être utilisé
     * @return l'URL à appeler
     */
    public static String resolveUrl(@NonNull final String url,
                                    @NonNull final Environment2 environment,
                                    @NonNull final String apiVersion,
                                    boolean useHttps) {
        // The url argument comes back as given; the other parameters leave it unchanged.
        return url;
    }

}
