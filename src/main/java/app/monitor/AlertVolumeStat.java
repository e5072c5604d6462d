package app.monitor;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import alerts.DataVolumeAlert;
import app.errors.ProcessingException;
import cubes.VolumeCube;
import measurement.TestType;
import query.QueryArgs;

import logging.Log2;

public class AlertVolumeStat extends QueryContext implements DataVolumeAlert {

    /**
     * Instances restored from a Parcel skip the parameter setup and cube lookup done in the public
     * constructor.
     */
    public static final Parcelable.Creator<AlertVolumeStat> CREATOR = new Parcelable.Creator<AlertVolumeStat>() {
        @Override
        public AlertVolumeStat createFromParcel(Parcel pc) {
            return new AlertVolumeStat(pc);
        }

        @Override
        public AlertVolumeStat[] newArray(int size) {
            return new AlertVolumeStat[size];
        }
    };

    /**
     * A ProcessingException leaves cube null, and computeProgress tries the lookup again on its next
     * call.
     */
    private void initCube() {
        try {
            setCube(DatabaseRegistry.getInstance().getWifiDatabase().getCube(VolumeCube.class));
        } catch (ProcessingException e) {
            Log2.warning("ALERTING_VOLUME_MOBILE", "Can't be initialize cube Volume : " + e.getMessage());
        }
    }

    @Override
    public double computeProgress(QueryArgs ctx) {
        if (cube == null) {
            initCube();
        }

        if (cube != null) {
            // limitParameter must hold an Integer, as the cast assumes.
            Cursor c = cube.queryWithLimit(this, ctx, (Integer) limitParameter.getValue());
            // A null, closed or empty cursor makes computeProgress return 0.
            if (c != null && !c.isClosed() && c.getCount() > 0 && c.moveToFirst()) {

                long statResultInBytes = c.getLong(c.getColumnIndex("RESULT"));

                c.close();

                // RESULT holds bytes. The volume parameter converts them to its own unit.
                return ((VolumeParameter) volumeParameter).convert(statResultInBytes);
            }
        }
        return 0;
    }

    /**
     * Constructeur.
     */
    public AlertVolumeStat() {
        // Each parameter is kept in its field and also added to parameters. The cube lookup comes
        // last.
        super();
        super.testType = TestType.APPLICATIONS_STATISTICS;

        super.volumeParameter = new VolumeParameter();
        parameters.add((VolumeParameter) super.volumeParameter);

        super.periodParameter = new PeriodParameter();
        parameters.add((PeriodParameter) super.periodParameter);

        super.flagParcel2 = new FlagParcel2();
        parameters.add((FlagParcel2) super.flagParcel2);

        super.flagParcel = new FlagParcel();
        parameters.add((FlagParcel) super.flagParcel);

        super.limitParameter = new LimitParameter();
        parameters.add((LimitParameter) super.limitParameter);


        initCube();
    }

    /**
     * State is restored through QueryContext. The cube is looked up lazily in computeProgress.
     */
    private AlertVolumeStat(Parcel source) {
        super(source);
    }

}
