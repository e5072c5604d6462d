package agent.api;

import java.util.List;

import dorririo.KpiSession;

/** The agent's list (service 900): a session for each scenario that the user starts, as the speed test takes it. */
public interface InformationList extends AgentRecord {

    List<KpiSession> getInformations();
}
