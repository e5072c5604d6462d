package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class SyncRequestMapper {
    public BootConfiguration toStoredRequest(SchedulePolicy schedulePolicy){
        return new BootConfiguration(schedulePolicy.isExactTime(),schedulePolicy.getPriority(),schedulePolicy.isPersistent(),schedulePolicy.getConstraints());
    }

    public SchedulePolicy toJobRequest(BootConfiguration storedPolicy){
        // A delay of zero or less returns a default SchedulePolicy, discarding the stored
        // exact-time, persistence and constraints. A 30 s delay gives 30000 ms minimum latency.
        if(storedPolicy.getDelaySeconds()>0){
            ScheduleCriteria scheduleCriteria = new ScheduleCriteria();
            scheduleCriteria.setMinimumLatency(storedPolicy.getDelaySeconds()*1000);
            // Always false here; the stored exact-time flag is passed separately to
            // SchedulePolicy.
            scheduleCriteria.setIsExactTimeRequired(false);
            return new SchedulePolicy(scheduleCriteria,storedPolicy.isExactTime(),storedPolicy.getDelaySeconds(),storedPolicy.isPersistent(),storedPolicy.getConstraints());
        }else{
            return new SchedulePolicy();
        }
    }
}
