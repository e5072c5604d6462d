/*
 * Contract for an identified, cancellable item checked against criteria for permission and timing.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public interface Schedulable
{
    public int getId();

    boolean isAllowed(ScheduleCriteria criteria);

    public boolean isDue(ScheduleCriteria criteria);

    boolean isActive();

    public void cancel();
}
