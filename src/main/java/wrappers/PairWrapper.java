/*
 * Holds a TimedClient and a TimerService as an AgentRecord without calling them, and always
 * reports itself available; the package-private fields let same-package code reach both.
 */
package wrappers;

import agent.api.AgentRecord;

import app.monitor.Availability;
import app.monitor.TimedClient;
import vallelix.TimerService;

public class PairWrapper implements AgentRecord, Availability {

    TimedClient source;
    TimerService context;

    public PairWrapper(TimedClient source, TimerService context) {
        super();

        this.source = source;
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
