package agent.api;

/** The agent's report manager as its user interface reaches it (ViewWrapper). */
public interface ModelPart {
}
