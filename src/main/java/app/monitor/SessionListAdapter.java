/*
 * Passes the session list and equality rule unchanged to ConfigurableList.
 */
package app.monitor;

import java.util.List;

public class SessionListAdapter extends ConfigurableList {

    public SessionListAdapter(List sessions, ValueEquality pValueEquality) {
        super(sessions, pValueEquality);
    }
}
