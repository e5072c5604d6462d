package app.monitor;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import alerts.WifiAlert;
import app.errors.ProcessingException;
import cubes.DataVolumeCube;
import query.QueryArgs;
import logging.Log2;
import measurement.TestType;

/**
 * The parcel constructor only calls super and never touches the cube. An instance rebuilt from a
 * Parcel therefore starts without a cube, and computeProgress() creates it on first use.
 */
public class AlertingVolumeApplication extends QueryContext implements WifiAlert {

    /**
     * Parcelable requires this public static CREATOR field. Both directions use the private parcel
     * constructor.
     */
    public static final Parcelable.Creator<AlertingVolumeApplication> CREATOR = new Parcelable.Creator<AlertingVolumeApplication>() {
        @Override
        public AlertingVolumeApplication createFromParcel(Parcel parcel) {
            return new AlertingVolumeApplication(parcel);
        }

        @Override
        public AlertingVolumeApplication[] newArray(int size) {
            return new AlertingVolumeApplication[size];
        }
    };

    @Override
    public double computeProgress(QueryArgs alertContext) {
        // The cube is also created lazily here, so a failed lookup in the constructor gets retried
        // on each evaluation.
        if (cube == null) {
            initVolumeCube();
        }
        if (cube != null) {
            // The limit part's value must be an Integer, or the cast throws.
            Cursor rawQuery = cube.queryWithLimit(this, alertContext, (Integer) part(LimitParameter.class).getValue());
            // Only the RESULT column of the first row is used. Any further rows are ignored.
            if (rawQuery != null && !rawQuery.isClosed() && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                long result = rawQuery.getLong(rawQuery.getColumnIndex("RESULT"));
                rawQuery.close();
                return part(VolumeParameter.class).convert(result);
            }
            // Closes a cursor that came back empty.
            if (rawQuery != null && !rawQuery.isClosed()) {
                rawQuery.close();
            }
        }
        // A missing cube and a query with no rows both give 0.0, so neither can be told apart from
        // a real zero result.
        return 0.0;
    }

    /**
     * Each part is appended to the parts.
     */
    public AlertingVolumeApplication() {
        this.testType = TestType.APPLICATIONS_STATISTICS;
        this.parts.add(new VolumeParameter());
        this.parts.add(new PeriodParameter());
        this.parts.add(new ParcelableAppInfo());
        this.parts.add(new FlagParcel2());
        this.parts.add(new FlagParcel());
        this.parts.add(new LimitParameter());
        initVolumeCube();
    }

    private AlertingVolumeApplication(Parcel parcel) {
        super(parcel);
    }

    /**
     * A ProcessingException is only logged. The cube stays unset and computeProgress() returns 0.0 until
     * a later lookup succeeds.
     */
    private void initVolumeCube() {
        try {
            setCube(DatabaseRegistry.getInstance().getWifiDatabase().getComponent(DataVolumeCube.class));
        } catch (ProcessingException e) {
            Log2.warning("ALERTING_VOLUME_APPLICATION", "Can't be initialize cube Volume : " + e.getMessage());
        }
    }
}
