package app.monitor;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.errors.ProcessingException;
import cube.VolumeCube;
import query.QueryArgs;
import logging.Log2;
import measurement.TestType;

/**
 * The parcel constructor only calls super and never touches the cube. An instance rebuilt from a
 * Parcel therefore starts without a cube, and computeProgress() creates it on first use.
 */
public class AlertingVolumeApplication extends QueryContext {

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
        public AlertingVolumeApplication[] newArray(int i) {
            return new AlertingVolumeApplication[i];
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
            // The limit comes from adStatistics, whose value must be an Integer, or the cast
            // throws.
            Cursor rawQuery = cube.queryWithLimit(this, alertContext, (Integer) adStatistics.getValue());
            // Only the RESULT column of the first row is used. Any further rows are ignored.
            if (rawQuery != null && !rawQuery.isClosed() && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                long result = rawQuery.getLong(rawQuery.getColumnIndex("RESULT"));
                rawQuery.close();
                return ((VolumeStatistics) volumeStatistics).convertResult(result);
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
     * Each component is stored in its own field and also appended to components.
     */
    public AlertingVolumeApplication() {
        this.testType = TestType.APPLICATIONS_STATISTICS;
        VolumeStatistics volumeStatistics = new VolumeStatistics();
        this.volumeStatistics = volumeStatistics;
        this.components.add(volumeStatistics);
        SessionStatistics sessionStatistics = new SessionStatistics();
        this.sessionStatistics = sessionStatistics;
        this.components.add(sessionStatistics);
        ParcelableAppInfo appInfo = new ParcelableAppInfo();
        this.appInfo = appInfo;
        this.components.add(appInfo);
        FlagParcel2 flagParcel2 = new FlagParcel2();
        this.flagParcel2 = flagParcel2;
        this.components.add(flagParcel2);
        FlagParcel flagParcel = new FlagParcel();
        this.flagParcel = flagParcel;
        this.components.add(flagParcel);
        AdStatistics ad = new AdStatistics();
        this.adStatistics = ad;
        this.components.add(ad);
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
            setCube(DatabaseRegistry.getInstance().getWifiDatabase().getCube(VolumeCube.class));
        } catch (ProcessingException e) {
            Log2.warning("ALERTING_VOLUME_APPLICATION", "Can't be initialize cube Volume : " + e.getMessage());
        }
    }
}
