/*
 * Computes the battery KPI value. A BatteryDrainAlert cube, taken from the database returned by
 * getWifiDatabase, answers a query built from this object and the query arguments. The single
 * RESULT value then goes through the RatioMetric part before it is returned.
 */
package app.monitor;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import alerts.CellAlert;
import app.errors.ProcessingException;
import logging.Log2;
import measurement.TestType;
import query.QueryArgs;

/**
 * Metric source for TestType.TBM_BATTERY. Its parts hold, in order, a RatioMetric, a
 * FlagParcel2 and a FlagParcel.
 */
public class BatteryKpi extends QueryContext implements CellAlert {
    /**
     * Looks up the BatteryDrainAlert cube. A ProcessingException is only logged, which leaves cube
     * null so that computeProgress tries again later.
     */
    public void initBattery() {

        try {
            setCube(DatabaseRegistry.getInstance().getWifiDatabase().getComponent(BatteryDrainAlert.class));
        } catch (ProcessingException e) {
            Log2.warning("ALERTING_BATTERY", "Can't be initialize cube Battery : " + e.getMessage());
        }
    }
    /**
     * Sets the test type and the parts before the cube lookup. The Parcel constructor below does
     * none of this itself and only calls super(in).
     */
    public BatteryKpi(){
        testType = TestType.TBM_BATTERY;
        parts.add(new RatioMetric());
        parts.add(new FlagParcel2());
        parts.add(new FlagParcel());

        initBattery();
    }

    @Override
    public double computeProgress(QueryArgs queryArgs) {
        if(cube == null){
            initBattery();
        }
        if(cube != null) {
            Cursor cursor = null;
            cursor = cube.query( this,queryArgs);
            // Reads only the first row. A null, closed or empty cursor skips to the final return
            // of 0.
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0 && cursor.moveToFirst()) {
                double rate = cursor.getDouble(cursor.getColumnIndex("RESULT"));
                cursor.close();
                // The raw RESULT is replaced by what RatioMetric.updateRatio returns, and only a
                // positive value is returned. For example, an updated value of 0 or -1 ends in a
                // return of 0.
                rate = part(RatioMetric.class).updateRatio(rate);
                if (rate > 0) {
                    return rate;
                }
            } else if (cursor != null && !cursor.isClosed()) {
                // Closes a cursor that was open but had no usable first row.
                cursor.close();
            }
        }
        return 0;
    }

    private BatteryKpi(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<BatteryKpi> CREATOR = new Parcelable.Creator<BatteryKpi>() {
        @Override
        public BatteryKpi createFromParcel(Parcel in) {
            return new BatteryKpi(in);
        }

        @Override
        public BatteryKpi[] newArray(int size) {
            return new BatteryKpi[size];
        }
    };
}
