package agent.api;

/** An on/off switch of the agent (service 300, the monitoring): its state and its setter. */
public interface Enabler extends AgentRecord {

    boolean isAvailable2();

    /** Returns what the switch reports after the change. */
    boolean setAvailable(boolean available);
}
