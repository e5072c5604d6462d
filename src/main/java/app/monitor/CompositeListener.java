package app.monitor;

import network.NetworkTechnology;
import sim.SimIdentifier;

/**
 * What the trigger collectors report to the TriggerManager: a SIM's generation, tethering, data
 * activity and roaming, the screen state, and a reset of every SIM's trigger.
 */
public interface CompositeListener {
    void setGeneration(NetworkTechnology tech, SimIdentifier sim);

    void updateScreenState(boolean state);

    void resetAll(boolean state);

    void setTetheringState(boolean enabled, SimIdentifier sim);

    void setDataActivity(boolean active, SimIdentifier sim);

    void setRoaming(boolean enabled, SimIdentifier sim);
}
