package agent.api;

/** The agent's probe task as its user interface reaches it (EventWrapper). */
public interface ResultPart {
}
