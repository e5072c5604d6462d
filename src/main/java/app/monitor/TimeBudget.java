/*
 * Synchronized tally of time consumed against a limit; getRemaining never goes below zero, so
 * limit 100 with consumed 130 gives 0.
 */
package app.monitor;

public final class TimeBudget
{
  private long consumed;
  private long limit;
  
  public final synchronized long getRemaining()
  {
    long currentLimit = this.limit;
    long currentConsumed = this.consumed;
    if (currentLimit > currentConsumed) {
      return currentLimit - currentConsumed;
    }
    return 0L;
  }
  
  public final synchronized void addConsumed(long pConsumed)
  {
    this.consumed += pConsumed;
  }
  
  public final synchronized long getConsumed()
  {
    return this.consumed;
  }
  
  public final synchronized void setLimitIfUnset(long pNewLimit)
  {
    // A limit of zero or below counts as unset and non-positive values are ignored; once a
    // positive limit is set, it never changes.
    if ((this.limit <= 0L) && (pNewLimit > 0L)) {
      this.limit = pNewLimit;
    }
  }
}
