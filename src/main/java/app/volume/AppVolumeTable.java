/*
 * Declares the ApplicationVolume table through CallbackHost and gives the superclass its name, the
 * value 30 and the column set. The constructor registers the dimension collectors from
 * VolumeDimension and then the metric event types from VolumeMetric. The ten download and ten
 * upload percentile types are expanded in place between the throughput and activity-time metrics.
 * createCube passes the same database to an AppVolumeCube for range reads, and deleteAll empties
 * the table.
 */
package app.volume;

import java.util.ArrayList;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.monitor.CallbackHost;

public class AppVolumeTable extends CallbackHost {
    public AppVolumeTable(SQLiteDatabase database) {
        super(database, "ApplicationVolume", 30L);
        // Runs after super has stored the database and table name, so the column lists are
        // attached to a fully initialised host.
        this.setColumns(this.dimensionList(), this.metricList());
    }

    private List dimensionList() {
        return new ArrayList() {
            {
                this.add(VolumeDimension.date);
                this.add(VolumeDimension.packageName);
                this.add(VolumeDimension.appName);
                this.add(VolumeDimension.appVersion);
                this.add(VolumeDimension.aggregateBearer);
                this.add(VolumeDimension.roaming);
                this.add(VolumeDimension.foreground);
                this.add(VolumeDimension.dataActivity);
                this.add(VolumeDimension.screenOn);
                this.add(VolumeDimension.subscriberId);
                this.add(VolumeDimension.subscriptionId);
            }
        };
    }

    private List metricList() {
        return new ArrayList() {
            {
                this.add(VolumeMetric.downloadedVolume);
                this.add(VolumeMetric.uploadedVolume);
                this.add(VolumeMetric.duration);
                this.add(VolumeMetric.beginDate);
                this.add(VolumeMetric.maxThroughputDownlink);
                this.add(VolumeMetric.maxThroughputUplink);
                // addAll inserts PERCENTILE_DOWNLOAD_0 through PERCENTILE_DOWNLOAD_9 in bucket
                // order, and the upload list follows the same way.
                this.addAll(VolumeMetric.downloadPercentiles);
                this.addAll(VolumeMetric.uploadPercentiles);
                this.add(VolumeMetric.downloadActivityTime);
                this.add(VolumeMetric.uploadActivityTime);
                this.add(VolumeMetric.parsingMethod);
            }
        };
    }

    /**
     * Each call returns a new cube that shares this table's database handle.
     */
    public AppVolumeCube createCube() {
        return new AppVolumeCube(this.database);
    }

    public void deleteAll() {
        // There is no WHERE clause, so every row is removed whatever its date or subscription.
        String sql = "DELETE FROM " + this.getTableName() + ";";
        this.database.execSQL(sql);
    }
}
