package agent.api;

/** The agent's service task as its user interface reaches it (ContextWrapper2). */
public interface ServiceTaskPart {
}
