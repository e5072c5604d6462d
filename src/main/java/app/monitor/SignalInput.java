/*
 * Empty marker interface for inputs passed to AbstractCollector.collect.
 */
package app.monitor;

public interface SignalInput
{
}
