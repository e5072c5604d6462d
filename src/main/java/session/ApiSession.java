package session;

/**
 * A gateway session: the state its requests' answers make (ElbedexSnapshot is one).
 */
public interface ApiSession {

    /**
     * Gathers the answers of a session's requests; build makes the session, or null.
     */
    abstract class SessionState {
        public abstract Object build();
    }
}
