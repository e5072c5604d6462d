package app.monitor;

import app.probe.SimStatus;
import network.SimProtoStatus;

/**
 * The SIM part's status from a SIM's: ready and absent are told apart, every other state (locked,
 * not ready, a card error) is unknown to the part.
 */
public final class SimStatusMapper {
    private SimStatusMapper() {
    }

    public static SimProtoStatus convert(SimStatus status) {
        if (status == SimStatus.READY) {
            return SimProtoStatus.READY;
        }
        return status == SimStatus.ABSENT ? SimProtoStatus.ABSENT : SimProtoStatus.UNKNOWN;
    }
}
