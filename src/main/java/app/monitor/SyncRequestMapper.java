/*
 * Maps between SchedulePolicy and its stored BootConfiguration form; the reverse direction
 * rebuilds schedule criteria from the stored interval.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class SyncRequestMapper {
    public BootConfiguration toStoredRequest(SchedulePolicy schedulePolicy){
        return new BootConfiguration(schedulePolicy.isExactTime(),schedulePolicy.getPriority(),schedulePolicy.isPersistent(),schedulePolicy.getConstraints());
    }

    public SchedulePolicy toJobRequest(BootConfiguration storedPolicy){
        // A zero or negative interval yields a default SchedulePolicy, dropping the stored flags.
        if(storedPolicy.getBootInterval()>0){
            ScheduleCriteria scheduleCriteria = new ScheduleCriteria();
            // The interval is multiplied by 1000, so 60 gives a minimum latency of 60000, with
            // exact timing turned off.
            scheduleCriteria.setMinimumLatency(storedPolicy.getBootInterval()*1000);
            scheduleCriteria.setIsExactTimeRequired(false);
            return new SchedulePolicy(scheduleCriteria,storedPolicy.isBootEnabled(),storedPolicy.getBootInterval(),storedPolicy.getGpsConfiguration(),storedPolicy.isBatteryProtectionEnabled());
        }else{
            return new SchedulePolicy();
        }
    }
}
