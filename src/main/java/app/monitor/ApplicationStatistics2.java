package app.monitor;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import alerts.GeoAlert;
import app.errors.ProcessingException;
import cubes.DataVolumeCube;
import logging.Log2;
import measurement.TestType;
import query.QueryArgs;

/**
 * Query context for the application statistics test. It registers the volume, period and flag
 * parts and computes volume from the data volume cube.
 */
public class ApplicationStatistics2 extends QueryContext implements GeoAlert {


    // Constructeur privé
    private ApplicationStatistics2 (Parcel parcel)
    {
        // On parcel nos informations
        super(parcel);

    }

    /**
     * A failure is logged and not thrown. computeProgress calls this again whenever cube is
     * still null.
     */
    private void initVolumeCube() {
        // Intialisation of cubes
        try {
            setCube(DatabaseRegistry.getInstance().getWifiDatabase().getComponent(DataVolumeCube.class));
        } catch (ProcessingException e) {
            Log2.warning("ALERTING_VOLUME_WIFI", "Can't be initialize cube Volume : "+ e.getMessage());
        }
    }

    /**
     * Returns 0 when there is no cube, or when the cursor is null, closed or empty. Otherwise the
     * raw RESULT is converted by the volume part.
     */
    @Override
    public double computeProgress(QueryArgs queryArgs) {

        if (cube == null) {
            initVolumeCube();
        }

        if (cube != null)
        {

            Cursor c = cube.query(this, queryArgs);

            if ((c == null) || (c.isClosed()) || (c.getCount() <= 0) || (!c.moveToFirst()))
            {
                if ((c != null) && (!c.isClosed())) {
                    c.close();
                }
                return 0;
            }

            // Only the first row's RESULT column is read.
            long result = c.getLong(c.getColumnIndex("RESULT"));

            c.close();

            return part(VolumeParameter.class).convert(result);
        }

        return 0;

    }

    // Constructeur
    public ApplicationStatistics2()
    {
        // Association du type
        testType = TestType.APPLICATIONS_STATISTICS;

        // Ajout des FLV pour la volumétrie...
        parts.add(new VolumeParameter());
        parts.add(new PeriodParameter());
        parts.add(new FlagParcel2());
        parts.add(new FlagParcel());

        // The cube is loaded here, but the parcel constructor does not call this, so restored
        // instances load it in computeProgress.
        initVolumeCube();
    }


    public static final Parcelable.Creator<ApplicationStatistics2> CREATOR = new Parcelable.Creator<ApplicationStatistics2>() {

        @Override
        public ApplicationStatistics2 createFromParcel(Parcel source) {
            // Instantic of new class
            return new ApplicationStatistics2(source);
        }

        @Override
        public ApplicationStatistics2[] newArray(int size) {
            return new ApplicationStatistics2[size];
        }
    };
}
