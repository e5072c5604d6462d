package agent.api;

/**
 * One service of the monitoring agent, as ConnectionManager.getService(number) hands it to the app;
 * the app casts it to the service's own interface (InformationProvider, InformationList, Enabler).
 */
public interface AgentRecord {
}
