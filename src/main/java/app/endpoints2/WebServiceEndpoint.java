package app.endpoints2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.util2.ContextHolder;

/**
 * Représente un endpoint pour un WS donné.
 */
public class WebServiceEndpoint {

    /**
     * Nom du WS.
     */
    private String name;

    /**
     * ID de la ressource String donnant un nom à l'environnement.
     */
    private int labelRes;

    /**
     * Environnement par défaut utilisé.
     */
    private Environment environment;

    /**
     * Initialise une instance de endpoint.
     *
     * @param name       the name
     * @param labelRes    la ressource identifiant le label
     * @param environment the env
     */
    public WebServiceEndpoint(String name, int labelRes, Environment environment) {
        // All three values are fixed at construction; there are no setters.
        this.name = name;
        this.labelRes = labelRes;
        this.environment = environment;
    }

    /**
     * Getter de name.
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Retourne le label de l'endpoint associé domain/path.
     *
     * @return label associé au endpoint
     */
    public String getLabel() {
        // Resolved on each call through the application context, so ContextHolder must already
        // hold one and labelRes must be a valid string resource.
        return ContextHolder.getAppContext().getString(labelRes);
    }

    /**
     * Retourne l'environement associé au WS.
     *
     * @param context the context
     * @return environment
     */
    public Environment resolveEnvironment(@NonNull final Context context) {
        return Environment.PROD;
    }

}
