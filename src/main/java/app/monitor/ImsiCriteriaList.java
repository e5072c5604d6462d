package app.monitor;

import app.privacy.PermissionChecker2;
import app.privacy.PersonalDataType;

import java.util.List;

public class ImsiCriteriaList extends ConfigurableList {

    public ImsiCriteriaList(List list, ValueEquality valueEquality, PermissionChecker2 permissionChecker) {
        super(list, valueEquality, permissionChecker);
    }

    /**
     * With no permission checker the list counts as allowed. Otherwise the IMSI personal-data
     * permission decides.
     */
    @Override
    public boolean isAllowed() {
        PermissionChecker2 astate = this.observer;
        if (astate != null) {
            return astate.allows(PersonalDataType.IMSI);
        }
        return true;
    }
}
