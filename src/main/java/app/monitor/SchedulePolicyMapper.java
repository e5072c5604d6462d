/*
 * Converts between SchedulePolicyEntity and SchedulePolicy. The two directions read different
 * fields: toTask takes location, interval, GPS and battery settings plus the given criteria, while
 * toRequest takes exact time, priority, constraints and persistence.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class SchedulePolicyMapper {

    public SchedulePolicyMapper() {
    }

    public SchedulePolicy toTask(SchedulePolicyEntity request, ScheduleCriteria criteria) {
        return new SchedulePolicy(criteria, request.isLocationEnabled(), request.getInterval(), request.getGps(),
            request.isBatteryProtectionEnabled());
    }

    public SchedulePolicyEntity toRequest(SchedulePolicy task) {
        return new SchedulePolicyEntity(task.isExactTime(), task.getPriority(), task.getConstraints(), task.isPersistent());
    }
}
