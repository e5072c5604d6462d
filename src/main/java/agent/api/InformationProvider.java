package agent.api;

import app.telemetry.NetworkRecord;
import kpi.KpiType;
import monitoring.MonitoringListener;

/**
 * The agent's information service (service 100): its DQA id, its licence state, the network
 * measures it takes on request, and a listener of its monitoring ticks, errors and stop.
 */
public interface InformationProvider extends AgentRecord {

    void setConfig(MonitoringListener listener);

    NetworkRecord createKpis(KpiType... kpis);

    String getDqaId();

    boolean isLicenseActive();
}
