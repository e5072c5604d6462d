/*
 * Collects per-application statistics buckets and battery-based KPIs, stores the buckets in an
 * ApplicationStatisticsCube and posts the KPIs for dispatch. The cube is looked up only in
 * onInitialized, after the constructor has registered with the CubeDatabase; until that lookup
 * succeeds, onResult only logs a warning. For each batch, onResult maps every Range through
 * ReportMapper and stores the result. It then fetches KPIs from the StatisticsKpiProvider, using a
 * freshly filled battery part and the scenario's maximum iteration count, posts each KPI, and
 * commits the cube last.
 */
package app.monitor;

import android.content.Context;

import com.v3d.equalcore.internal.kpi.base.EQApplicationStatisticsKpi;
import com.v3d.equalcore.internal.kpi.part.EQBatteryKpiPart;

import java.util.ArrayList;
import java.util.Iterator;

import cubes.ApplicationStatisticsCube;
import errors.DatabaseException;
import logging.Log2;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import app.privacy.AnonymousFilter;
import app.statistics.StatsScheduler;
import vallelix.CubeConfig;
import vallelix.SimKpiSource;
import vallelix.StatisticsKpiProvider;

public abstract class ApplicationStatisticsCubeBase implements TaskExecutor, StatsRangesListener, CubeProvider.CubeListener {

    protected ApplicationStatisticsCube statisticsCube;
    protected final KpiProviderService kpiBatteryInput;
    protected final CubeDatabase cubeDatabase;
    final StatsScheduler cubeMapper;
    private final StatisticsKpiProvider cubeStore;
    protected final TestScenario testContext;
    private ReportMapper bucketSerializer;

    ApplicationStatisticsCubeBase(Context context, ExtendedThreadPoolExecutor executor, TestScenario ctx,
                                  KpiProviderService kpiInput, CubeDatabase database, AnonymousFilter permissionChecker) {

        this.testContext = ctx;
        this.kpiBatteryInput = kpiInput;
        this.cubeDatabase = database;

        // statisticsCube is assigned only in onInitialized, so it stays null until the cube
        // provider reports that it is initialized.
        database.addListener(this);

        this.cubeMapper = new StatsScheduler(context, executor, ctx, kpiInput, this);
        this.bucketSerializer = new ReportMapper();

        CubeConfig tempDb = new CubeConfig(context, "SDKCubeDatabase.db",
                410, "ApplicationStatisticsCube", new SimCardManager(context, permissionChecker));

        // Only the maximum delay is scaled before it reaches the filter; for example, a max delay
        // of 5 becomes 5000, while the other values pass through unchanged.
        KpiFilter filter = new KpiFilter(ctx.getRepeatCount(),
                ctx.getMinDelay(),
                ctx.getGap(),
                ctx.getMaxDelay() * 1000,
                ctx.getPeriods());

        // A second SimCardManager is built here from the same context and permission checker as
        // the one given to CubeConfig, and the scenario interval is passed both to the aggregator
        // and to the provider.
        this.cubeStore = new StatisticsKpiProvider(tempDb,
                filter,
                new SimKpiSource(kpiInput,
                        new SimCardManager(context, permissionChecker)),
                new ResultAggregator(ctx.getInterval()),
                ctx.getInterval());
    }


    @Override
    public void onInitialized() {
        // A DatabaseException is only logged, which leaves statisticsCube null so that later
        // onResult calls skip all storing.
        try {
            this.statisticsCube = (ApplicationStatisticsCube) this.cubeDatabase.getCube(ApplicationStatisticsCube.class);
        } catch (DatabaseException e) {
            Log2.warning("V3D-APP-STATS", e.getMessage());
        }
    }

    @Override
    public void onResult(ArrayList buckets) {
        Log2.verbose("V3D-APP-STATS", "On receive new data collected (Buckets number: " + buckets.size() + ")");

        if (this.statisticsCube != null) {

            ReportRecord model;

            // The untyped list is read as Range items, so an element of any other type fails with
            // ClassCastException at the cast below.
            Iterator<SampleStore.Range> stats = buckets.iterator();

            while (stats.hasNext()) {
                SampleStore.Range stat = (SampleStore.Range) stats.next();
                // A null from the mapper marks a bucket type it does not handle; that bucket is
                // logged and skipped, and the loop carries on.
                if ((model = bucketSerializer.map(stat)) != null) {
                    Log2.debug("V3D-APP-STATS", "Insert a new model (" + model + ")");
                    if (this.statisticsCube != null)
                        this.statisticsCube.storeRecord(model, "DATE");
                } else {
                    Log2.info("V3D-APP-STATS", "Try to insert an unknown bucket (" + stat.getClass().getName() + ")");
                }
            }

            // The battery part is filled from kpiBatteryInput just before this fetch, once per
            // batch.
            ArrayList<EQApplicationStatisticsKpi> kpis = cubeStore.fetchKpis(
                    (EQBatteryKpiPart) this.kpiBatteryInput.fillKpi2(
                            new EQBatteryKpiPart()),
                    this.testContext.getMaxIterations()
            );

            Iterator<EQApplicationStatisticsKpi> iterator = kpis.iterator();

            while (iterator.hasNext()) {
                EQApplicationStatisticsKpi kpi = ((EQApplicationStatisticsKpi) iterator.next());
                KpiDispatcher.postEnvelope(
                        new BootMessage(
                                kpi),
                        this.kpiBatteryInput.getKpiSource()
                );
            }

            // Commit runs once per batch, after every mapped record has been stored and every KPI
            // has been posted.
            this.statisticsCube.commit();


        } else {
            Log2.warning("V3D-APP-STATS", "ApplicationStatisticsCube is null !");
        }
    }

    @Override
    public void onDatabaseReady(SQLiteDatabase database) {
    }
}
