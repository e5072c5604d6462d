/*
 * Immutable roaming settings for the task named MESSAGE_TASK: whether it is active or forced, its
 * retry count, whether roaming is allowed and the RoamingMode.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

public class RoamingConfig
  implements StoredTaskEntity
{
  private final boolean active;
  private final int retryCount;
  private final boolean roamingAllowed;
  private final boolean forced;
  private final RoamingMode roamingMode;
  
  /**
   * Parameter order differs from field order: forced comes second, before retryCount.
   */
  public RoamingConfig(boolean active, boolean forced, int retryCount, boolean roamingAllowed, RoamingMode roamingMode)
  {
    this.active = active;
    this.retryCount = retryCount;
    this.roamingAllowed = roamingAllowed;
    this.forced = forced;
    this.roamingMode = roamingMode;
  }
  
  public int getRetryCount()
  {
    return this.retryCount;
  }
  
  public RoamingMode getRoamingMode()
  {
    return this.roamingMode;
  }
  
  public String getTaskName()
  {
    return "MESSAGE_TASK";
  }
  
  public boolean isRoamingAllowed()
  {
    return this.roamingAllowed;
  }
  
  public boolean isActive()
  {
    return this.active;
  }
  
  public boolean isForced()
  {
    return this.forced;
  }
  
  /**
   * Defaults: inactive, not forced, retry count -1, roaming not allowed and mode OFF.
   */
  public RoamingConfig()
  {
    this(false, false, -1, false, RoamingMode.OFF);
  }
}
