/*
 * Records connectivity events into a CallbackHost store set up with date, quadkey and subscription
 * dimensions and five technology filters. recordEvent keeps only nine event types and, among them,
 * drops those whose end network status was airplane or unknown on a known non-WiFi technology.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

import app.telemetry.CallSpeechEvent;
import app.telemetry.DataSessionEvent;
import app.telemetry.HandoverEvent;
import app.telemetry.PacketEvent;
import app.telemetry.RoamingEvent;
import app.telemetry.SessionEndEvent;
import app.telemetry.SessionTerminationEvent;
import app.telemetry.ThroughputEvent;
import app.telemetry.VoiceCallEvent;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import network.NetworkStatus;
import network.NetworkTechnology;
import app.record.ConnectivitySnapshot;
import app.record.Record;

/**
 * Database storing records per network technology.
 */
public class TechnoDatabase extends CallbackHost {

    public TechnoDatabase(SQLiteDatabase db) {
        super(db, "Techno", 32L);

        // Initial capacities are only sizing hints; the lists grow to hold three dimensions and
        // five filters.
        List<AbstractCollector> dimensionList = new ArrayList<>(2);
        List<EventTypeBase> StatusList = new ArrayList<>(4);
        dimensionList.add(DimensionType.DATE_DIMENSION);
        dimensionList.add(DimensionType.QUADKEY_DIMENSION);
        dimensionList.add(DimensionType.SUBSCRIPTION_DIMENSION);
        StatusList.add(NetworkTechnologyFilter.NETWORK_2G);
        StatusList.add(NetworkTechnologyFilter.NETWORK_3G);
        StatusList.add(NetworkTechnologyFilter.NETWORK_4G);
        StatusList.add(NetworkTechnologyFilter.NETWORK_5G);
        StatusList.add(NetworkTechnologyFilter.NETWORK_NC);

        // Configure dimensions and technology filters
        setColumns(dimensionList,StatusList);
    }

    public void recordEvent(Record record) {

        // Only these nine event classes are stored; any other Record, including null, is ignored.
        if(record instanceof  CallSpeechEvent ||
                record instanceof  SessionEndEvent ||
                record instanceof  VoiceCallEvent ||
                record instanceof  HandoverEvent ||
                record instanceof  ThroughputEvent ||
                record instanceof  PacketEvent ||
                record instanceof  DataSessionEvent ||
                record instanceof  RoamingEvent ||
                record instanceof  SessionTerminationEvent)
        {
            // The cast requires each listed event class to be a ConnectivitySnapshot, otherwise it
            // throws ClassCastException.
            ConnectivitySnapshot radioBearerRecord = (ConnectivitySnapshot) record;
            // getRadioEnd must return non-null here, or the chained call throws.
            NetworkStatus status = radioBearerRecord.getRadioEnd().getNetworkStatus();
            NetworkTechnology technology = radioBearerRecord.getAggregatedTechnologyEnd();
            // Examples: WIFI with AIRPLANE status is stored, a non-WiFi technology with UNKNOWN
            // status is dropped, and a null technology or a null status is always stored.
            boolean checkTechno = technology == null || technology.equals(NetworkTechnology.WIFI)||  status==null || (!status.equals(NetworkStatus.AIRPLANE) && !status.equals(NetworkStatus.UNKNOWN));
            if(checkTechno){
                storeRecord(record, "DATE");
            }
        }
    }
}
