package app.monitor;

/**
 * The applications statistics manager as the kernel hands it out by name.
 */
public interface ApplicationsStatisticsManager extends KernelManager {
}
