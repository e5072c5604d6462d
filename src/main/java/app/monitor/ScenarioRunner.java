package app.monitor;

import app.exception.CodedWrappedException;

/**
 *
 * The aim of this interface is to define an API for utilising and controlling a scenario.
 * Listeners and callbacks can be registered as follow :
 * @see #setListener(KpiSendListener)
 * @see #setCallback(OperationCallback)
 *
 *
 */
public interface ScenarioRunner extends KernelManager {

    /**
     * Starts the scenario.
     */
    void start();

    /**
     * @return true if this object is running a scenario
     * @see #getState()
     *
     */
    boolean isActive();

    /**
     * @return the state of the scenario
     *
     */
    int getState();

    /**
     * Stops the scenario.
     */
    void close();

    /**
     * @param listener to register to deliver KPI
     */
    void setListener(KpiSendListener listener);

    /**
     * @param callback to register to deliver events
     */
    void setCallback(OperationCallback callback);

    /**
     * @return the duration total
     */
    long getDuration() throws CodedWrappedException;
}
