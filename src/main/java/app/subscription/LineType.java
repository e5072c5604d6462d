package app.subscription;

/**
 * Le type d'une ligne.
 *
 */
public enum LineType {
    MOBILE,
    HOME_SECURITY,
    BOX4G,
    INTERNET,
    INTERNET_SECONDARY_DEVICE,
    LANDLINE,
    /**
     * UNKNOWN is a real constant, so callers must test for it rather than for null.
     */
    UNKNOWN
}
