/*
 * Keeps only session-end, throughput and session-termination records and stores them through
 * CallbackHost. The column groups are set once in the constructor: date, quadkey, technology and
 * subscription, then success count, total count and a TTS metric.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

import app.record.Record;
import app.telemetry.SessionEndEvent;
import app.telemetry.SessionTerminationEvent;
import app.telemetry.ThroughputEvent;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class DataPerformanceStore extends CallbackHost {
    public DataPerformanceStore(SQLiteDatabase db) {
        // The name and the numeric value are handed to CallbackHost unchanged.
        super(db, "DataPerformance", 32L);
        List minGroups = new ArrayList<>(3);
        List majGroups = new ArrayList<>(3);
        minGroups.add(DimensionType.DATE_DIMENSION);
        minGroups.add(DimensionType.QUADKEY_DIMENSION);
        minGroups.add(TechnologyEnumerator.TECHNO);
        minGroups.add(DimensionType.SUBSCRIPTION_DIMENSION);
        majGroups.add(KpiDefinitions.successCount);
        majGroups.add(KpiDefinitions.totalCount);
        majGroups.add(KpiDefinitions.ttsMetric);
        // The columns must be set in the constructor, before any record reaches storeRecord.
        this.setColumns(minGroups, majGroups);
    }

    @Override
    public void recordEvent(Record data) {

        // Any other record type returns without being stored.
        if (!(data instanceof SessionEndEvent) && !(data instanceof ThroughputEvent) && !(data instanceof SessionTerminationEvent))
            return;
        // "DATE" is passed to storeRecord with every record that is kept.
        this.storeRecord(data, "DATE");


    }
}
