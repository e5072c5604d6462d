package agent.api;

/** The agent's service manager as its user interface reaches it (AlertWrapper). */
public interface StatePart {
}
