package agent.api;

/** The agent's probe service as its user interface reaches it (SessionWrapper). */
public interface ReportPart {
}
