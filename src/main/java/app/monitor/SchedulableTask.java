/*
 * Exposes schedule criteria and a readiness flag for a task.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public interface SchedulableTask {
    ScheduleCriteria getCriteria();

    boolean isReady();
}
