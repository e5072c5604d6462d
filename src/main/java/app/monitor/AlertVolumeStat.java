package app.monitor;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import alerts.DataVolumeAlert;
import app.errors.ProcessingException;
import cubes.DataVolumeCube;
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
            setCube(DatabaseRegistry.getInstance().getWifiDatabase().getComponent(DataVolumeCube.class));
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
            Cursor c = cube.queryWithLimit(this, ctx, (Integer) part(LimitParameter.class).getValue());
            // A null, closed or empty cursor makes computeProgress return 0.
            if (c != null && !c.isClosed() && c.getCount() > 0 && c.moveToFirst()) {

                long statResultInBytes = c.getLong(c.getColumnIndex("RESULT"));

                c.close();

                // RESULT holds bytes. The volume parameter converts them to its own unit.
                return part(VolumeParameter.class).convert(statResultInBytes);
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Constructeur.
     */
    public AlertVolumeStat() {
        // Each parameter is added to the parts. The cube lookup comes last.
        super();
        super.testType = TestType.APPLICATIONS_STATISTICS;

        parts.add(new VolumeParameter());
        parts.add(new PeriodParameter());
        parts.add(new FlagParcel2());
        parts.add(new FlagParcel());
        parts.add(new LimitParameter());


        initCube();
    }

    /**
     * State is restored through QueryContext. The cube is looked up lazily in computeProgress.
     */
    private AlertVolumeStat(Parcel source) {
        super(source);
    }

}
