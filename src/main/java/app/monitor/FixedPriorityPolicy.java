/*
 * A ValueSource that yields 5 for every filter reason, null included.
 */
package app.monitor;

import app.monitor.filter.FilterReason;

public class FixedPriorityPolicy implements ValueSource
{
  @Override
  public int getValue(FilterReason reason)
  {
    return 5;
  }
}
