package app.monitor

import com.v3d.equalcore.internal.plugin.KpiEnrichmentPlugin
import app.monitor.filter.FilterReason
import measurement.SessionMode
import measurement.TestType

/**
 * Decides whether a measurement test can start, based on registered KPI enrichment plugins.
 *
 * @param testType    the type of test being started, or null to skip plugin checks
 * @param serviceMode the service mode active for the session
 * @param plugins     KPI enrichment plugins; the test is canceled when none of them allows it
 */
class TestStartGate(
    private val testType: TestType?,
    private val serviceMode: SessionMode,
    private val plugins: List<KpiEnrichmentPlugin>
) : SessionFactory {

    override fun create(currentConfig: CellContext): NetworkTypeResult {
        // With no test type or no plugins the test is not filtered and is allowed to start.
        if (testType == null || plugins.isEmpty()) return NetworkTypeResult.unknown()

        for (plugin in plugins) {
            // The first plugin that allows the test wins, and the remaining plugins are not
            // consulted.
            if (plugin.shouldStartTest(testType, serviceMode)) {
                return NetworkTypeResult.unknown()
            }
        }

        // Reached only when at least one plugin exists and every plugin refused.
        return NetworkTypeResult.ofType(FilterReason.CANCELED)
    }
}
