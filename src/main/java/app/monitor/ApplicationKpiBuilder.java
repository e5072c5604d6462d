/*
 * Builds one application-statistics KPI from a single cube model row, plus SIM and battery parts
 * that the caller supplies. buildApplicationKpi first fills the header fields: campaign, session,
 * technology, radio, SIM and battery. It then copies the model's counters into the statistics part
 * that the KPI's getter returns. buildRadioPart turns the model's roaming code into a network
 * state. The start and end fields take the same generation, the same roaming code and the same SIM
 * and battery parts, so each KPI describes one moment rather than a change over time.
 */
package app.monitor;

import network.NetworkStatus;

import com.v3d.equalcore.internal.kpi.base.EQApplicationStatisticsKpi;
import com.v3d.equalcore.internal.kpi.part.EQApplicationStatisticsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQBatteryKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;

public class ApplicationKpiBuilder  {
    /**
     * Only roaming code 2 maps to ROAMING. Every other value is reported as HOME_NETWORK, so
     * isRoaming() returning 0 or 1 both give HOME_NETWORK.
     */
    private EQRadioKpiPart buildRadioPart(ApplicationStatisticsCubeModel applicationStatisticsCubeModel) {
        EQRadioKpiPart radioPart = new EQRadioKpiPart();
        if (applicationStatisticsCubeModel.isRoaming() == 2) {
            radioPart.setNetState(NetworkStatus.ROAMING);
        } else {
            radioPart.setNetState(NetworkStatus.HOME_NETWORK);
        }
        return radioPart;
    }

    /**
     * The model must be non-null, since every step reads from it. campaignId is passed through
     * unchanged.
     */
    public EQApplicationStatisticsKpi buildApplicationKpi(ApplicationStatisticsCubeModel applicationStatisticsCubeModel,
                                                          EQSimKpiPart eqSimKpiPart,
                                                          EQBatteryKpiPart eqBatteryKpiPart,
                                                          int campaignId) {
        EQApplicationStatisticsKpi applicationKpi = new EQApplicationStatisticsKpi();
        applicationKpi.setCampaignId(campaignId);
        // The model's date serves as the session id, so two rows with the same date produce KPIs
        // with the same session id.
        applicationKpi.setSessionId(applicationStatisticsCubeModel.getDate());
        // Start and end get two separate technology parts built from the same generation, so they
        // always report the same technology.
        applicationKpi.setTechnologyStart(new EQTechnologyKpiPart(applicationStatisticsCubeModel.getGeneration()));
        applicationKpi.setTechnologyEnd(new EQTechnologyKpiPart(applicationStatisticsCubeModel.getGeneration()));
        // buildRadioPart runs twice, which gives start and end distinct radio part objects that
        // carry the same state.
        applicationKpi.setRadioInfoStart(buildRadioPart(applicationStatisticsCubeModel));
        applicationKpi.setRadioInfoEnd(buildRadioPart(applicationStatisticsCubeModel));
        applicationKpi.setSimInfos(eqSimKpiPart);
        // The same battery part object is used for both start and end, so a later change to it
        // shows in both.
        applicationKpi.setBatteryInfoStart(eqBatteryKpiPart);
        applicationKpi.setBatteryInfoEnd(eqBatteryKpiPart);
        applicationKpi.setSimInfos(eqSimKpiPart);

        // The setters below write into the object that the KPI's getter returns, and nothing
        // passes it back to the KPI afterwards.
        EQApplicationStatisticsKpiPart eqApplicationStatisticsKpiPart = applicationKpi.getApplicationStatisticsKpiPart();
        eqApplicationStatisticsKpiPart.setApplicationName(applicationStatisticsCubeModel.getAppName());
        eqApplicationStatisticsKpiPart.setApplicationVersion(applicationStatisticsCubeModel.getAppVersion());
        eqApplicationStatisticsKpiPart.setPackageName(applicationStatisticsCubeModel.getPackageName());
        // The model's parser method is stored in the free-field slot of the statistics part.
        eqApplicationStatisticsKpiPart.setFreeFieldInfo(applicationStatisticsCubeModel.getParserMethod());
        eqApplicationStatisticsKpiPart.setDownloadVolume(applicationStatisticsCubeModel.getTotalBytes());
        eqApplicationStatisticsKpiPart.setUploadVolume(applicationStatisticsCubeModel.getTotalForegroundBytes());
        eqApplicationStatisticsKpiPart.setDuration(applicationStatisticsCubeModel.getElapsedTime());
        eqApplicationStatisticsKpiPart.setTotalVolume(applicationStatisticsCubeModel.getTotalTraffic());
        eqApplicationStatisticsKpiPart.setVolumeDownloadBackground(applicationStatisticsCubeModel.getDownloadedBytes());
        eqApplicationStatisticsKpiPart.setVolumeDownloadForeground(applicationStatisticsCubeModel.getUploadedBytes());
        eqApplicationStatisticsKpiPart.setVolumeUploadBackground(applicationStatisticsCubeModel.getDownloadedBackgroundBytes());
        eqApplicationStatisticsKpiPart.setVolumeUploadForeground(applicationStatisticsCubeModel.getUploadedForegroundBytes());
        eqApplicationStatisticsKpiPart.setLaunches(applicationStatisticsCubeModel.getLaunches());
        eqApplicationStatisticsKpiPart.setTotalUseDuration(applicationStatisticsCubeModel.getUsageDuration());
        eqApplicationStatisticsKpiPart.setUsagePercentiles(applicationStatisticsCubeModel.getUsagePercentile());
        eqApplicationStatisticsKpiPart.setMaximumThroughputUpload(applicationStatisticsCubeModel.getMaxDownloadThroughput());
        eqApplicationStatisticsKpiPart.setMaximumThroughputDownload(applicationStatisticsCubeModel.getMaxUploadThroughput());
        eqApplicationStatisticsKpiPart.setThroughputPercentilesDownload(applicationStatisticsCubeModel.getDownloadPercentile());
        eqApplicationStatisticsKpiPart.setThroughputPercentilesUpload(applicationStatisticsCubeModel.getUploadPercentile());
        eqApplicationStatisticsKpiPart.setActivityTimeDownload(applicationStatisticsCubeModel.getTotalUploadBytes());
        eqApplicationStatisticsKpiPart.setActivityTimeUpload(applicationStatisticsCubeModel.getTotalDownloadBytes());
        eqApplicationStatisticsKpiPart.setAverageThroughputDownload(applicationStatisticsCubeModel.getUploadThroughput());
        eqApplicationStatisticsKpiPart.setAverageThroughputUpload(applicationStatisticsCubeModel.getUploadRatio());
        eqApplicationStatisticsKpiPart.setVolumeUploadScreenOn(applicationStatisticsCubeModel.getDurationTotal());
        eqApplicationStatisticsKpiPart.setVolumeDownloadScreenOn(applicationStatisticsCubeModel.getBackgroundBytesTotal());
        return applicationKpi;

    }
 }
