package com.v3d.equalcore.internal.services.netstat;

import java.util.ArrayList;
import java.util.List;

/**
 * What NetworkConnectivityManager saves of its running netstat sessions (through JsonFileStore, as
 * Gson writes it) and restores after a restart: one session a SIM slot, null where a slot has none.
 */
public class NetworkConnectivityState {
    private final ArrayList<NetworkConnectivitySession> sessions;

    public NetworkConnectivityState(List sessions) {
        this.sessions = new ArrayList<NetworkConnectivitySession>(sessions);
    }

    public List getSessions() {
        return sessions;
    }
}
