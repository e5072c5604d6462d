package app.monitor;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import alerts.TrafficAlert;
import app.errors.ProcessingException;
import cubes.DataVolumeCube;
import logging.Log2;
import query.QueryArgs;

/**
 * The alert the alerting manager keeps with the volume alerts and hands out as its RAT infos: its
 * progress is read from the data volume cube as AlertVolumeStat's, the volume in its window as a
 * share of its threshold. Its parts: a VolumeParameter, a PeriodParameter, a FlagParcel2 and a
 * FlagParcel.
 */
public class CellStep extends QueryContext implements TrafficAlert {
    public static final Parcelable.Creator<CellStep> CREATOR = new Parcelable.Creator<CellStep>() {
        @Override
        public CellStep createFromParcel(Parcel parcel) {
            return new CellStep(parcel);
        }

        @Override
        public CellStep[] newArray(int size) {
            return new CellStep[size];
        }
    };

    public CellStep() {
        parts.add(new VolumeParameter());
        parts.add(new PeriodParameter());
        parts.add(new FlagParcel2());
        parts.add(new FlagParcel());
        initCube();
    }

    private CellStep(Parcel parcel) {
        super(parcel);
    }

    private void initCube() {
        try {
            setCube(DatabaseRegistry.getInstance().getWifiDatabase().getComponent(DataVolumeCube.class));
        } catch (ProcessingException e) {
            Log2.warning("ALERTING_RAT", "Can't be initialize cube Volume : " + e.getMessage());
        }
    }

    @Override
    public double computeProgress(QueryArgs args) {
        if (cube == null) {
            initCube();
        }
        if (cube != null) {
            Cursor c = cube.query(this, args);
            try {
                if (c != null && !c.isClosed() && c.getCount() > 0 && c.moveToFirst()) {
                    long bytes = c.getLong(c.getColumnIndex("RESULT"));
                    return part(VolumeParameter.class).convert(bytes);
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        return 0;
    }
}
