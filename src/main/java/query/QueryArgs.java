package query;

import java.io.Serializable;
import java.util.Date;

/**
 * The billing period the client sets (SettingsController keeps it in the agent's preferences): a
 * billing-period window of the statistics starts at its start date.
 */
public class QueryArgs implements Serializable {
    private final Date startDate;

    public QueryArgs(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }
}
