package app.monitor;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.errors.ProcessingException;
import cube.VolumeCubeConfig;
import logging.Log2;
import measurement.TestType;
import query.QueryArgs;

/**
 * Query context for the application statistics test. It registers the volume, traffic and flag
 * fields and computes volume from the wifi database cube.
 */
public class ApplicationStatistics2 extends QueryContext {


    // Constructeur privé
    private ApplicationStatistics2 (Parcel parcel)
    {
        // On parcel nos informations
        super(parcel);

    }

    /**
     * A failure is logged and not thrown. computeProgress calls this again whenever queryCube is
     * still null.
     */
    private void initVolumeCube() {
        // Intialisation of cubes
        try {
            setCubeConfig(DatabaseRegistry.getInstance().getWifiDatabase().getConfig(VolumeCubeConfig.class));
        } catch (ProcessingException e) {
            Log2.warning("ALERTING_VOLUME_WIFI", "Can't be initialize cube Volume : "+ e.getMessage());
        }
    }

    /**
     * Returns 0 when there is no cube, or when the cursor is null, closed or empty. Otherwise the
     * raw RESULT is converted by the volume cube.
     */
    @Override
    public double computeProgress(QueryArgs queryArgs) {

        if (queryCube == null) {
            initVolumeCube();
        }

        if (queryCube != null)
        {

            Cursor c = queryCube.query(this, queryArgs);

            if ((c == null) || (c.isClosed()) || (c.getCount() <= 0) || (!c.moveToFirst()))
            {
                return 0;
            }

            // Only the first row's RESULT column is read.
            long result = c.getLong(c.getColumnIndex("RESULT"));

            c.close();

            return ((VolumeCube) this.volumeCube).toVolume(result);
        }

        return 0;

    }

    // Constructeur
    public ApplicationStatistics2()
    {
        // Association du type
        testType = TestType.APPLICATIONS_STATISTICS;

        // Ajout des FLV pour la volumétrie...
        VolumeCube volumeCube = new VolumeCube();
        // Each field goes into fields and is also kept in its own member for direct access.
        fields.add(volumeCube);
        this.volumeCube = volumeCube;

        TrafficStatistics trafficStatistics = new TrafficStatistics();
        fields.add(trafficStatistics);
        this.trafficStatistics = trafficStatistics;

        FlagParcel2 flagAgent = new FlagParcel2();
        fields.add(flagAgent);
        this.flagAgent = flagAgent;


        FlagParcel flagAppId = new FlagParcel();
        fields.add(flagAppId);
        this.flagAppId = flagAppId;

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
