/*
 * Builds a voice alert from four parts and computes its progress by querying a cube for a single
 * RESULT value, which the ratio part turns into progress.
 */
package app.monitor;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import alerts.VoiceAlert;
import app.errors.ProcessingException;
import logging.Log2;
import measurement.TestType;
import query.QueryArgs;

/**
 * The voice alert: its progress is read from the calls cube (vallelix.VoiceAlert) as BatteryKpi's
 * from its cube, the calls in its window over its threshold (RatioMetric). Its parts: a
 * RatioMetric, a PeriodParameter, a FlagParcel2 and a FlagParcel.
 */
public class NetworkStep extends QueryContext implements VoiceAlert {
    public static final Parcelable.Creator<NetworkStep> CREATOR = new Parcelable.Creator<NetworkStep>() {
        @Override
        public NetworkStep createFromParcel(Parcel parcel) {
            return new NetworkStep(parcel);
        }

        @Override
        public NetworkStep[] newArray(int size) {
            return new NetworkStep[size];
        }
    };

    public NetworkStep() {
        testType = TestType.VOICE;
        parts.add(new RatioMetric());
        parts.add(new PeriodParameter());
        parts.add(new FlagParcel2());
        parts.add(new FlagParcel());
        initCube();
    }

    /**
     * Unlike the public constructor this does not call initCube, so a step rebuilt from a parcel
     * has no cube until computeProgress first tries to load it.
     */
    private NetworkStep(Parcel parcel) {
        super(parcel);
    }

    private void initCube() {
        try {
            setCube(DatabaseRegistry.getInstance().getWifiDatabase().getComponent(vallelix.VoiceAlert.class));
        } catch (ProcessingException e) {
            Log2.warning("ALERTING_VOICE", "Can't be initialize cube Voice : " + e.getMessage());
        }
    }

    @Override
    public double computeProgress(QueryArgs args) {
        if (cube == null) {
            initCube();
        }
        if (cube != null) {
            Cursor c = cube.query(this, args);
            // Only a non-empty, open cursor's first row is read: a RESULT of 4, say, becomes
            // updateRatio(4.0). Every other case closes the cursor if it is open and returns 0.
            if (c != null && !c.isClosed() && c.getCount() > 0 && c.moveToFirst()) {
                double calls = c.getDouble(c.getColumnIndex("RESULT"));
                c.close();
                return part(RatioMetric.class).updateRatio(calls);
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return 0;
    }
}
