package vallelix;

/**
 * Told how long a slot (service id) has been without coverage, in ms; -1 once it has coverage.
 */
public interface NoCoverageListener {
    void onNoCoverageDuration(int serviceId, long duration);
}
