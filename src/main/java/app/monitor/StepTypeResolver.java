/*
 * Returns a fixed code from 0 to 6 according to which of seven types the QueryContext is an
 * instance of, checked in order so the first match wins; null or any other type gives -1.
 */
package app.monitor;

public abstract class StepTypeResolver {
    public static int typeCodeOf(QueryContext queryContext) {
        if (queryContext instanceof AlertVolumeStat) {
            return 0;
        }
        if (queryContext instanceof ApplicationStatistics2) {
            return 1;
        }
        if (queryContext instanceof CellStep) {
            return 2;
        }
        if (queryContext instanceof AlertingVolumeApplication) {
            return 3;
        }
        if (queryContext instanceof NetstatStep) {
            return 4;
        }
        if (queryContext instanceof NetworkStep) {
            return 5;
        }
        return queryContext instanceof BatteryKpi ? 6 : -1;
    }
}
