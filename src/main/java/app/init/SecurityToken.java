package app.init;

/**
 * The credentials the core services send (as HTTP basic authentication) to their web services.
 */
public interface SecurityToken {

    String getLogin();

    String getPassword();
}
