package app.monitor;

/**
 * The result the mSCORE server computed for a shooter test, kept with the test's record
 * (KpiRecord logs it); nothing in the agent reads a member of it.
 */
public class ShooterResult {
}
