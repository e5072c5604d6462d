package hostkeys;

/**
 * The local server's route factory (ScoringProviderFactory): it makes the route of a client's
 * request from the request's parameters (HostKeys).
 */
public interface ProviderFactory {
}
