/*
 * Matches every other Matchable, yet reports itself as never enabled.
 */
package app.monitor;

public class NoOpPolicy implements Matchable
{
  @Override
  public boolean matches(Matchable other)
  {
    return true;
  }
  
  @Override
  public boolean isEnabled()
  {
    return false;
  }
}
