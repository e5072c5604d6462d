/*
 * Builds a coverage table keyed by date, quadkey and subscription, with one duration measure.
 * recordEvent keeps only bearer data events whose service is TBM_BEARER_AGG and whose SIM status
 * is not ABSENT. Every other record is ignored.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

import app.record.Record;
import app.telemetry.BearerDataEvent;
import measurement.TestType;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import network.SimProtoStatus;

public class CoverageTable extends CallbackHost {

	public CoverageTable(SQLiteDatabase db){
		super(db, "Coverage", 32L);
		// The capacities match the three dimensions and the one event added below. setColumns
		// receives the dimensions in the order they are added here.
		List<AbstractCollector> dimensionList = new ArrayList<AbstractCollector>(3);
		List<EventTypeBase> eventList = new ArrayList<EventTypeBase>(1);
		dimensionList.add(DimensionType.DATE_DIMENSION);
		dimensionList.add(DimensionType.QUADKEY_DIMENSION);
		dimensionList.add(DimensionType.SUBSCRIPTION_DIMENSION);

		eventList.add(DurationEventType.durationType);

		setColumns(dimensionList, eventList);
	}

	public void recordEvent(Record pItem){

		if(pItem instanceof BearerDataEvent){
			BearerDataEvent lEvent = (BearerDataEvent)pItem;
			// Store only for TBM_BEARER_AGG and when a SIM card is present
			if(lEvent.getService() == TestType.TBM_BEARER_AGG
					&& lEvent.getSim().getStatus() != SimProtoStatus.ABSENT ){
				storeRecord(lEvent, "DATE");
			}
		}
	}


}
