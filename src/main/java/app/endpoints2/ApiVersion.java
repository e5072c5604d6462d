package app.endpoints2;

/**
 * Version de l'API.
 */
public enum ApiVersion {
    /**
     * Aucune.
     */
    NONE,
    /**
     * La version d'API v1.
     */
    ALB_V1,
    /**
     * La version d'API v1.
     */
    SFR_V1
}
