/*
 * A ConfigurableList whose isAllowed asks the inherited observer filter whether IMSI data may be
 * used.
 */
package app.monitor;

import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;

import java.util.List;

public class ImsiCriteriaList extends ConfigurableList {

    public ImsiCriteriaList(List list, ValueEquality valueEquality, AnonymousFilter permissionChecker) {
        super(list, valueEquality, permissionChecker);
    }

    @Override
    public boolean isAllowed() {
        // With no filter attached, the list is allowed by default.
        AnonymousFilter astate = this.observer;
        if (astate != null) {
            return astate.allows(PersonalDataType.IMSI);
        }
        return true;
    }
}
