package component;

/**
 * Receives a {@link ComponentBuilder} to register factories with.
 */
public interface RegistrarListener {

    /**
     * Called with the builder that factories should be registered on.
     */
    void onRegistrar(ComponentBuilder builder);
}
