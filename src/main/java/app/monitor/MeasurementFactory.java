/*
 * Builds a ProviderResult per SIM; ARGUMENT_TYPES holds one int type.
 */
package app.monitor;

import sim.SimIdentifier;

public interface MeasurementFactory
{
    Class[] ARGUMENT_TYPES = new Class[] {Integer.TYPE};
    ProviderResult createMeasurement(SimIdentifier simIdentifier);
}
