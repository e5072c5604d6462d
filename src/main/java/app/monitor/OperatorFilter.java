package app.monitor;

import java.util.List;

import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;

/**
 * The SIM's phone number, read only when the anonymous filter lets the MSISDN through (or when
 * there is no filter), as ImsiCriteriaList does for the IMSI.
 */
public class OperatorFilter extends ConfigurableList {
    public OperatorFilter(List readers, ValueEquality validator, AnonymousFilter filter) {
        super(readers, validator, filter);
    }

    @Override
    public boolean isAllowed() {
        return observer == null || observer.allows(PersonalDataType.MSISDN);
    }
}
