package com.v3d.equalcore.internal.configuration.server.model;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.v3d.equalcore.internal.configuration.server.model.boot.Boot;
import com.v3d.equalcore.internal.configuration.server.model.mscore.Mscore;
import com.v3d.equalcore.internal.configuration.server.model.slm.Application;
import com.v3d.equalcore.internal.configuration.server.model.slm.Coverage;
import com.v3d.equalcore.internal.configuration.server.model.slm.Netstat;
import com.v3d.equalcore.internal.configuration.server.model.slm.Pdp;
import com.v3d.equalcore.internal.configuration.server.model.slm.Voice;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatistics;
import com.v3d.equalcore.internal.configuration.server.model.survey.Surveys;
import com.v3d.equalcore.internal.configuration.server.model.tbm.TimeBasedMonitoring;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.URL;

import measurement.NodeRole;

import monitoring.MonitoringMode;

/**
 * Main configuration entity.
 */
public class Configuration {

    /**
     * Constants used for gpsStatus
     */
    public static final int GPS_STATUS_DISABLED = 0;
    /**
     * gpsstatus has no initializer, so a missing key reads as 0, the same value as
     * GPS_STATUS_DISABLED. getGpsStatus returns the raw int unchecked.
     */
    public static final int GPS_STATUS_ENABLED = 1;
    /**
     * Constants associated to @LicenseDataCollectMode to get the data collect according to the associated mode
     */
    private static final int LICENSE_DATA_COLLECT_INACTIVE = 0;
    /**
     * 1 and 2 are the only idledatacollect values mapped to active modes in getLicenseStateIdle.
     * Any other value gives INACTIVE.
     */
    private static final int LICENSE_DATA_COLLECT_ACTIVE_ON_APP_MONITORING = 1;
    private static final int LICENSE_DATA_COLLECT_ACTIVE_ON_APP_CARE = 2;
    /**
     * campaign identifier.
     */
    @Expose
    @SerializedName("campaignid")
    private int campaignid = -1;
    /**
     * Configure file version.
     */
    @Expose
    @SerializedName("version")
    private int version = -1;
    /**
     * Cluster status.
     */
    @Expose
    @SerializedName("clusterstatus")
    @Nullable
    private NodeRole clusterStatus;
    /**
     * Main configuration file URL.
     */
    @Expose
    @SerializedName("confurl")
    @Nullable
    private String confurl;
    /**
     * Force the use of the HTTP protocol to retrieve the configuration file.
     */
    @Expose
    @SerializedName("confurlforcehttp")
    private boolean confurlforcehttp = false;
    /**
     * Log level to use.
     */
    @Expose
    @SerializedName("loglevel")
    private int loglevel = 5;
    /**
     * URL to send logs.
     */
    @Expose
    @SerializedName("logurl")
    @Nullable
    private String logurl;
    /**
     * The APN Address.
     */
    @Expose
    @SerializedName("apn")
    private String apn;
    /**
     * Configuration file refresh interval.
     */
    @Expose
    @SerializedName("interval")
    private int interval = 3600;
    /**
     * Application status probe configuration.
     */
    @Expose
    @SerializedName("application")
    @Nullable
    private Application application;
    /**
     * Netstat probe configuration.
     */
    @Expose
    @SerializedName("netstat")
    @Nullable
    private Netstat netstat;
    /**
     * Coverage probe configuration.
     */
    @Expose
    @SerializedName("coverage")
    @Nullable
    private Coverage coverage;
    /**
     * Voice probe configuration.
     */
    @Expose
    @SerializedName("voice")
    @Nullable
    private Voice voice;
    /**
     * PDP probe configuration.
     */
    @Expose
    @SerializedName("pdp")
    @Nullable
    private Pdp pdp;
    /**
     * Application statistics configuration.
     */
    @Expose
    @SerializedName("application_statistics")
    @Nullable
    private ApplicationStatistics applicationStatistics;
    /**
     * Boot probe configuration.
     */
    @Expose
    @SerializedName("boot")
    @Nullable
    private Boot boot;
    /**
     * Gateway Address.
     */
    @Expose
    @SerializedName("gw")
    @Nullable
    private String gw;
    /**
     * URL to store data.
     */
    @Expose
    @SerializedName("portalurl")
    @Nullable
    private String portalurl;
    /**
     * Group id to use.
     */
    @Expose
    @SerializedName("groupid")
    private int mGroupId = 0;
    /**
     * MSCore shooter configuration
     */
    @Nullable
    @Expose
    @SerializedName("mscoreshooter")
    private Mscore mscore;
    /**
     * GPS status.
     */
    @Expose
    @SerializedName("gpsstatus")
    private int gpsstatus;
    /**
     * Informations
     */
    @Nullable
    @Expose
    @SerializedName("information")
    private Informations mInformations;
    /**
     * mode to use when the device is put on idle state
     * <ul>
     *   <li> 0 : no data collect </li>
     *   <li> 1 : data collect if a client application is on foreground </li>
     *   <li> 2 : data collect if a client application on foreground or with a running activity </li>
     * </ul>
     */
    @Expose
    @SerializedName("idledatacollect")
    private int mIdleDataCollectMode = 0;
    /**
     * KPI notification time invertial to send KPI result.
     */
    @Expose
    @SerializedName("kpinotificationtime")
    private String kpinotificationtime = "-1";
    /**
     * KPI notification size (N) to send KPI results.
     */
    @Expose
    @SerializedName("kpinotificationsize")
    private String kpinotificationsize = "-1";
    /**
     * License configuration.
     */
    @Expose
    @SerializedName("license")
    @NonNull
    private License license = new License();
    /**
     * Comlink configuration.
     */
    @Expose
    @SerializedName("comlink")
    @NonNull
    private Comlink comlink = new Comlink();
    /**
     * Log spooler configuration.
     */
    @Expose
    @SerializedName("spooler")
    @NonNull
    private Spooler spooler = new Spooler();

    /**
     * DQA configuration
     */
    @SerializedName("dqatype")
    @Expose
    @Nullable
    private String dqatype;

    /**
     * DQA url
     */
    @SerializedName("dqaurl")
    @Expose
    @Nullable
    private String dqaurl;

    /**
     * DQA last version
     */
    @SerializedName("dqalastversion")
    @Expose
    private int dqalastversion = -1;

    /**
     * Spooler limit configuration.
     */
    @Expose
    @SerializedName("spoolerlimit")
    @NonNull
    private SpoolerLimit mSpoolerLimit = new SpoolerLimit();
    /**
     * Field test configuration
     */
    @Expose
    @SerializedName("fieldtests")
    @Nullable
    private FieldTests mFieldTests;
    /**
     * Chained test configuration
     */
    @Expose
    @SerializedName("chainedtests")
    @Nullable
    private ChainedTests mChainedTests;
    /**
     * GPS configuration for mobile.
     */
    @Expose
    @SerializedName("gps")
    @NonNull
    private Gps gps = new Gps();
    /**
     * Battery protection configuration.
     */
    @Expose
    @SerializedName("batteryprotection")
    @NonNull
    private BatteryProtection mBatteryProtection = new BatteryProtection();
    /**
     * For sms enrichment configuration
     */
    @Expose
    @SerializedName("smsenrichment")
    @NonNull
    private SmsEnrichment mSmsEnrichment = new SmsEnrichment();
    /**
     * Time based monitoring
     */
    @Expose
    @SerializedName("timebasedmonitoring")
    private TimeBasedMonitoring mTimebasedmonitoring;
    /**
     * Wifi configuration
     */
    @Expose
    @SerializedName("wifi")
    @NonNull
    private Wifi mWifi = new Wifi();
    /**
     * Scheduling for chained tests and data collect
     */
    @Expose
    @SerializedName("scheduling")
    @NonNull
    private Scheduling scheduling = new Scheduling();
    /**
     * Configuration only for api notification
     */
    @Expose
    @SerializedName("transitions")
    @NonNull
    private Transitions transitions = new Transitions();
    /**
     * Configuration of the data collect
     */
    @Expose
    @SerializedName("datacollect")
    @NonNull
    private DataCollect mDataCollect = new DataCollect();
    /**
     * Ticket information
     */
    @Expose
    @SerializedName("ticket")
    @NonNull
    private Ticket ticket = new Ticket();

    /**
     * Surveys information
     */
    @Expose
    @SerializedName("surveys")
    @NonNull
    private Surveys surveys = new Surveys();

    /**
     * Getter : used to get the APN address.
     *
     * @return the apn address
     */
    public String getApn() {
        // No annotation, but the field has no initializer, so null when the apn key is absent.
        return apn;
    }

    /**
     * Getter : used to get the application configuration
     *
     * @return the application configuration
     */
    @Nullable
    public Application getApplication() {
        return application;
    }

    /**
     * Getter : used to get the application statistics configuration
     *
     * @return the application statistics configuration
     */
    @Nullable
    public ApplicationStatistics getApplicationStatistics() {
        return applicationStatistics;
    }

    /**
     * @return battery protection configuration
     */
    @NonNull
    public BatteryProtection getBatteryProtection() {
        // Never null. The default instance has enable false and threshold -1.
        return mBatteryProtection;
    }

    /**
     * Getter : used to get the boot configuration
     *
     * @return the boot configuration
     */
    @Nullable
    public Boot getBoot() {
        return boot;
    }

    /**
     * Getter : used to get the campaign ID
     *
     * @return the campaign ID
     */
    public int getCampaignid() {
        // -1 when the campaignid key is absent.
        return campaignid;
    }

    /**
     * Getter
     * @return A {@link ChainedTests} instance
     */
    @Nullable
    public ChainedTests getChainedTests() {
        // Null when the chainedtests key is absent, even though ChainedTests fills its own
        // members. Callers must check before calling getOcm or getSsm.
        return mChainedTests;
    }

    /**
     * Getter : used to get the cluster status
     *
     * @return the cluster status
     * In case of not parsed clusterStatus, API assume that it is master
     */
    @NonNull
    public NodeRole getClusterStatus() {
        // A missing or null clusterstatus is treated as MASTER, so callers never see null.
        return clusterStatus != null ? clusterStatus : NodeRole.MASTER;
    }

    /**
     * Getter : used to get the configuration for comlink
     *
     * @return the configuration for comlink
     */
    @NonNull
    public Comlink getComlink() {
        // Never null. Its interval is -1 unless configured.
        return comlink;
    }

    /**
     * Getter : used to get the configuration url
     *
     * @return the configuration url
     */
    @Nullable
    public String getConfurl() {
        return confurl;
    }

    /**
     * Getter : used to get the coverage configuration
     *
     * @return the coverage configuration
     */
    @Nullable
    public Coverage getCoverage() {
        return coverage;
    }

    /**
     * Getter : used to get the data collect configuration
     *
     * @return the data collect configuration
     */
    @NonNull
    public DataCollect getDataCollect() {
        return mDataCollect;
    }

    /**
     * Getter : Get the DQA last version
     *
     * @return the DQA last version
     */
    public int getDqalastversion() {
        // -1 when the dqalastversion key is absent.
        return dqalastversion;
    }

    /**
     * Getter : Get the DQA get type
     *
     * @return the DQA type
     */
    @Nullable
    public String getDqatype() {
        return dqatype;
    }

    /**
     * Getter : Get the DQA URL
     *
     * @return the DQA URL
     */
    @Nullable
    public URL getDqaurl() {
        // A new URL object is built on every call. A string that URL rejects yields null instead
        // of an exception.
        try {
            return new URL(dqaurl);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Getter
     * @return A {@link FieldTests} instance
     */
    @Nullable
    public FieldTests getFieldTests() {
        // Null when the fieldtests key is absent. Callers must check before calling getOcm.
        return mFieldTests;
    }

    /**
     * Getter : used to get the gps configuration
     *
     * @return the gps configuration
     */
    @NonNull
    public Gps getGps() {
        return gps;
    }

    /**
     * Getter : used to get GPS status
     * if GPS should be used during KPI collect or not
     *
     * @return gps status
     */
    public int getGpsStatus() {
        // Raw value, compared against GPS_STATUS_DISABLED and GPS_STATUS_ENABLED. Values other
        // than 0 and 1 are passed through unchanged.
        return gpsstatus;
    }

    /**
     * Getter : used to get the group ID
     *
     * @return the group ID
     */
    public int getGroupId() {
        // 0 when the groupid key is absent.
        return mGroupId;
    }

    /**
     * Getter : used to get the gateway address
     *
     * @return the gateway address
     */
    @Nullable
    public String getGw() {
        return gw;
    }

    /**
     * Getter : used to get the mscore configuration
     *
     * @return the mscore configuration
     */
    @Nullable
    public Mscore getMscore() {
        return mscore;
    }


    /**
     * Getter : used to get configuration for time base monitoring
     *
     * @return the time based monitoring configuration
     */
    @Nullable
    public TimeBasedMonitoring getTimebasedmonitoring() {
        // The field has no default, so null when the timebasedmonitoring key is absent.
        return mTimebasedmonitoring;
    }

    /**
     * Getter
     * @return Account informations
     */
    @Nullable
    public Informations getInformations() {
        // Null when the information key is absent.
        return mInformations;
    }

    /**
     * Getter : used to get the configuration file refresh interval
     *
     * @return the refresh interval
     */
    public int getInterval() {
        // 3600 when the interval key is absent.
        return interval;
    }

    /**
     * Getter : used to check if the kernel can run a data collect in Idle mode
     * depending the foreground of an application linked to Equalizer
     *
     * @return the current MonitoringMode
     */
    @SuppressLint("SwitchIntDef")
    @NonNull
    public MonitoringMode getLicenseStateIdle() {

        //Check the data collect mode
        MonitoringMode monitoringMode;

        // Example: idledatacollect 1 gives ON_APP_MONITORING, 2 gives ON_APP_CARE, and 0 or 7 give
        // INACTIVE.
        switch (mIdleDataCollectMode) {
            case LICENSE_DATA_COLLECT_ACTIVE_ON_APP_MONITORING:
                monitoringMode = MonitoringMode.ON_APP_MONITORING;
                break;

            case LICENSE_DATA_COLLECT_ACTIVE_ON_APP_CARE:
                monitoringMode = MonitoringMode.ON_APP_CARE;
                break;

            // Covers LICENSE_DATA_COLLECT_INACTIVE as well as every unknown value, so the result
            // is never null.
            default:
                monitoringMode = MonitoringMode.INACTIVE;
        }
        //return the monitoring mode
        return monitoringMode;
    }

    /**
     * Getter : used to get the pdp configuration
     *
     * @return the pdp configuration
     */
    @Nullable
    public Pdp getPdp() {
        return pdp;
    }

    /**
     * Getter : used to get the log level value
     *
     * @return the log level value
     */
    public int getLoglevel() {
        // 5 when the loglevel key is absent.
        return loglevel;
    }

    /**
     * Getter : used to get the KPI notification size (N from configuration N...)
     *
     * @return the KPI notification size
     */
    public int getKpinotificationsize() {
        // An empty string or a non-numeric one maps to -1, the same value the default "-1" parses
        // to. Example: "20" gives 20, while "20s" and "" give -1.
        if (kpinotificationsize == null || kpinotificationsize.isEmpty()) {
            //KPI notification size not specified
            return -1;
        } else {
            try {
                // valueOf boxes the result and the return statement unboxes it to int.
                return Integer.valueOf(kpinotificationsize);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /**
     * Getter : used to get the KPI notification time (T from configuration T,...)
     *
     * @return the KPI notification time
     */
    public int getKpinotificationtime() {
        // As in the size getter, a null string is also accepted here and maps to -1.
        if (kpinotificationtime == null || kpinotificationtime.isEmpty()) {
            //KPI notification time not specified
            return -1;
        } else {
            try {
                // Example: "60" gives 60, while "1.5" throws NumberFormatException and gives -1.
                return Integer.valueOf(kpinotificationtime);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /**
     * Getter
     *
     * @return A {@link License} instance
     */
    @NonNull
    public License getLicense() {
        // Never null. A default License is used when the key is absent.
        return license;
    }

    /**
     * Getter : used to get the log url
     *
     * @return the log url
     */
    @Nullable
    public URL getLogurl() {
        try {
            // A new URL object is built on every call. A string that URL rejects yields null
            // instead of an exception.
            return new URL(logurl);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Getter : used to get the NetStat configuration
     *
     * @return the NetStat configuration
     */
    @Nullable
    public Netstat getNetstat() {
        return netstat;
    }

    /**
     * Getter : used to get the portal url
     *
     * @return the portal url
     */
    @Nullable
    public URL getPortalurl() {
        try {
            // A new URL object is built on every call. A string that URL rejects yields null
            // instead of an exception.
            return new URL(portalurl);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Getter : used to get the scheduling configuration
     *
     * @return the scheduling configuration
     */
    @NonNull
    public Scheduling getScheduling() {
        // Never null. A default Scheduling is used when the key is absent.
        return scheduling;
    }

    /**
     * Getter
     * @return A {@link SmsEnrichment} instance
     */
    @NonNull
    public SmsEnrichment getSmsEnrichment() {
        return mSmsEnrichment;
    }

    /**
     * Getter : used to get the log spooler configuration
     *
     * @return the log spooler configuration
     */
    @NonNull
    public Spooler getSpooler() {
        return spooler;
    }

    /**
     * Getter : used to get log spooler limit configuration
     *
     * @return Log spooler limit configuration
     */
    @NonNull
    public SpoolerLimit getSpoolerLimit() {
        // Never null. A default SpoolerLimit is used when the key is absent.
        return mSpoolerLimit;
    }

    /**
     * @return A {@link Surveys} instance
     */
    @NonNull
    public Surveys getSurveys() {
        return surveys;
    }

    /**
     * Getter
     * @return A {@link Ticket} instance
     */
    @NonNull
    public Ticket getTicket() {
        return ticket;
    }

    /**
     * Getter
     * @return A {@link Transitions} instance
     */
    @NonNull
    public Transitions getTransitions() {
        return transitions;
    }

    /**
     * Getter : used to get the configuration file version
     *
     * @return the configuration file version
     */
    public int getVersion() {
        // -1 when the version key is absent.
        return version;
    }

    /**
     * Getter : used to get the voice probe configuration
     *
     * @return the voice probe configuration
     */
    @Nullable
    public Voice getVoice() {
        return voice;
    }

    /**
     * Get wifi configuration
     * @return wifi configuration
     */
    @NonNull
    public Wifi getWifi() {
        return mWifi;
    }

    /**
     * Accessor : used to determine if we have to force the download of the configuration
     * with the HTTP protocol
     *
     * @return true or false accordingly
     */
    public boolean isConfurlforcehttp() {
        // False when the key is absent.
        return confurlforcehttp;
    }

    /**
     * Annotation used for the license data collect mode
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LicenseDataCollectMode {
    }
}
