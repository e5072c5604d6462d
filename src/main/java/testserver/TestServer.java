package testserver;

/**
 * A test the agent's local server runs on request (the shooter and scoring servers of
 * speedtest3): the request handler ScoringProviderFactory builds from the request's type.
 */
public interface TestServer {
}
