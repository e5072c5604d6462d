package agent.api;

import java.util.List;

import com.v3d.equalcore.external.manager.information.Information;

/** The agent's list of collected informations (service 900); null when it holds none. */
public interface InformationList extends AgentRecord {

    List<Information> getInformations();
}
