/*
 * Builds a new event holding the payload and params of an existing ParameterizedEvent.
 */
package app.monitor;

public class ConfigWrapper
  extends ParameterizedEvent
{
  public ConfigWrapper(ParameterizedEvent event)
  {
    super(event.getPayload(), event.getParams());
  }
}
