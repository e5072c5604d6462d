package app.monitor;

import activity.ActivityInformation;
import com.v3d.equalcore.internal.kpi.enums.EQActivityConnectionStatus;
import com.v3d.equalcore.internal.kpi.part.EQActivityKpiPart;

public class ActivityKpiMapper {
    /**
     * Fills the given part in place and returns it, as GpsKpiMapper does for the GPS part: the
     * recognition's status, and on SUCCESS the activity, its confidence and time. A null
     * information leaves the part untouched.
     */
    public EQActivityKpiPart fillActivityKpi(EQActivityKpiPart part, ActivityInformation information) {
        if (information != null) {
            EQActivityConnectionStatus status = toStatus(information.getConnectionStatus());
            part.setActivityConnectionStatus(status);
            if (status == EQActivityConnectionStatus.SUCCESS) {
                part.setActivityType(NetworkMappers.ActivityMapper.mapActivityType(information.getActivityType()));
                part.setConfidence(information.getConfidence());
                part.setTimestamp(information.getTime());
            }
        }
        return part;
    }

    private static EQActivityConnectionStatus toStatus(ActivityInformation.ConnectionStatus status) {
        switch (status) {
            case SUCCESS:
                return EQActivityConnectionStatus.SUCCESS;
            case SCENARIO_DISABLED:
                return EQActivityConnectionStatus.SCENARIO_DISABLED;
            case UNKNOWN:
                return EQActivityConnectionStatus.UNKNOWN;
            default:
                return EQActivityConnectionStatus.NOT_AVAILABLE;
        }
    }
}
