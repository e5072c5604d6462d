/*
 * Receives consolidated statistic ranges, stores them in the application statistics cube and emits
 * KPIs. The constructor wires a StatsScheduler back to this service as its listener and registers
 * with the data database. The cube reference is only set in onInitialized. doStart and doStop hand
 * START and STOP to the scheduler, whose executor tasks later call onResult with the collected
 * ranges.
 */
package app.statistics;

import android.content.Context;

import com.v3d.equalcore.internal.kpi.base.EQApplicationStatisticsKpi;
import com.v3d.equalcore.internal.kpi.part.EQBatteryKpiPart;

import java.util.ArrayList;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.errors.ProcessingException;
import lifecycle.StopReason;
import app.monitor.ApplicationsStatisticsManager;
import app.monitor.BaseManager;
import app.monitor.BootMessage;
import vallelix.CubeConfig;
import app.monitor.CubeDatabase;
import app.monitor.CubeProvider;
import app.monitor.DatabaseRegistry;
import app.monitor.ExtendedThreadPoolExecutor;
import app.monitor.KpiProviderService;
import app.monitor.KpiDispatcher;
import app.monitor.KpiFilter;
import app.monitor.ReportMapper;
import app.monitor.ReportRecord;
import app.monitor.ResultAggregator;
import app.monitor.StatsRangesListener;
import app.monitor.SampleStore;
import app.monitor.SimCardManager;
import app.monitor.TestScenario;
import vallelix.SimKpiSource;
import vallelix.StatisticsKpiProvider;
import cubes.ApplicationStatisticsCube;
import logging.Log2;

/**
 * Application statistics service storing collected buckets into the cube
 */
public class ApplicationStatisticsService extends BaseManager
    implements StatsRangesListener, CubeProvider.CubeListener, ApplicationsStatisticsManager {

  private final KpiProviderService kpiService;
  /**
   * Stays null until onInitialized succeeds; while it is null, onResult discards incoming ranges.
   */
  private ApplicationStatisticsCube statisticsCube;
  private final CubeDatabase cubeManager;
  private final StatsScheduler statsScheduler;
  private ReportMapper kpiMapper;
  private final StatisticsKpiProvider kpiProvider;

  public ApplicationStatisticsService(Context c, TestScenario config, KpiProviderService kpiService, SimCardManager simCardManager, ExtendedThreadPoolExecutor extendedScheduledExecutorService) {
    super(c, config);
    this.kpiService = kpiService;
    // Passing this makes the scheduler's task thread the caller of onResult.
    this.statsScheduler = new StatsScheduler(c, extendedScheduledExecutorService, config, kpiService, this);
    this.kpiMapper = new ReportMapper();
    cubeManager = DatabaseRegistry.getInstance().getDataDatabase();
    cubeManager.addListener(this);

    CubeConfig cubeConfig = new CubeConfig(getContext(),
        "SDKCubeDatabase.db",
        410,
        "ApplicationStatisticsCube",
        simCardManager);

    kpiProvider = new StatisticsKpiProvider(
        cubeConfig,
        new KpiFilter(config.getRepeatCount(),
            config.getMinDelay(),
            config.getGap(),
            config.getMaxDelay() * 1000,
            config.getPeriods()
        ),
        new SimKpiSource(kpiService, simCardManager),
        new ResultAggregator(config.getInterval()),
        config.getInterval()
    );
  }

  @Override
  public void onDatabaseReady(SQLiteDatabase db) {
    // nothing to do
  }

  @Override
  public void onInitialized() {
    Log2.verbose("V3D-APP-STATS", "Cube is ready");

    try {
      statisticsCube = (ApplicationStatisticsCube) cubeManager.getCube(ApplicationStatisticsCube.class);
    } catch (ProcessingException e) {
      Log2.error("V3D-APP-STATS", "Failed to init cube data (NotInitializedException)");
    }
  }

  @Override
  protected void doStart() {
    Log2.verbose("V3D-APP-STATS", "service start");
    // Runs asynchronously with no callback; the START task only seeds the last consolidation time
    // when it is unset.
    statsScheduler.execute(StatsScheduler.StatsAction.START, null);
  }

  @Override
  protected void doStop(StopReason databaseCallback) {
    Log2.verbose("V3D-APP-STATS", "service stop");
    // The STOP task consolidates the pending window, resets the stored time and providers, and
    // then delivers the ranges to onResult.
    statsScheduler.execute(StatsScheduler.StatsAction.STOP, null);
  }

  @Override
  public void onResult(ArrayList ranges) {
    Log2.verbose("V3D-APP-STATS", "On receive new data collected (Buckets number: " + ranges.size() + ")");
    // Returning here also skips KPI generation and the commit, so nothing from this batch is kept.
    if (statisticsCube == null) {
      Log2.warning("V3D-APP-STATS", "ApplicationStatisticsCube is null !");
      return;
    }

    // from here, range contains buckets
    for (Object cachedBucketO : ranges) {
      // Each element must be a SampleStore.Range; any other type throws ClassCastException and
      // aborts the batch before the commit.
      SampleStore.Range cachedBucket = (SampleStore.Range) cachedBucketO;
      ReportRecord model = kpiMapper.map(cachedBucket);

      // A null from the mapper is logged as an unknown bucket and skipped, while the rest of the
      // batch continues.
      if (model != null) {
        Log2.debug("V3D-APP-STATS", "Insert a new model (" + model + ")");
        statisticsCube.storeRecord(model, "DATE");
      } else {
        Log2.info("V3D-APP-STATS", "Try to insert an unknown bucket (" + cachedBucket.getClass().getName() + ")");
      }
    }

    // KPIs are fetched only after every range has been stored. The fetch uses a battery part
    // filled by the KPI service and the scenario's maximum iteration count.
    ArrayList<EQApplicationStatisticsKpi> kpis = kpiProvider.fetchKpis(
        (EQBatteryKpiPart) kpiService.fillKpi2(new EQBatteryKpiPart()),
        ((TestScenario) getConfig2()).getMaxIterations());

    for (EQApplicationStatisticsKpi kpi : kpis) {
      KpiDispatcher.postEnvelope(new BootMessage(kpi), kpiService.getKpiSource());
    }

    // One commit covers all records stored in this call, and it runs after the KPIs have been
    // posted.
    statisticsCube.commit();
  }

  @Override
  public String getName() {
    // This is a fixed string rather than getClass().getName(), so moving or renaming this class
    // leaves the reported name unchanged.
    return "com.v3d.equalcore.internal.services.application.statistics.ApplicationStatisticsService";
  }
}
