package vallelix;

import com.v3d.equalcore.internal.kpi.base.EQApplicationStatisticsKpi;
import com.v3d.equalcore.internal.kpi.part.EQBatteryKpiPart;

import java.util.ArrayList;

import app.monitor.ApplicationKpiBuilder;
import app.monitor.ApplicationStatisticsCubeModel;
import app.monitor.KpiFilter;
import app.monitor.ResultAggregator;

/**
 * The application statistics KPIs of what the cube holds: its rows (CubeConfig), merged by the
 * aggregator over the statistics period (the interval, which the aggregator is given too), kept or
 * merged by the configuration's filter, then each made a KPI of the campaign with its SIM's part
 * and the battery part given.
 */
public class StatisticsKpiProvider {
    private final CubeConfig cube;
    private final KpiFilter filter;
    private final SimKpiSource simSource;
    private final ResultAggregator aggregator;
    private final ApplicationKpiBuilder builder = new ApplicationKpiBuilder();

    public StatisticsKpiProvider(CubeConfig cube, KpiFilter filter, SimKpiSource simSource, ResultAggregator aggregator, int interval) {
        this.cube = cube;
        this.filter = filter;
        this.simSource = simSource;
        this.aggregator = aggregator;
    }

    public ArrayList<EQApplicationStatisticsKpi> fetchKpis(EQBatteryKpiPart battery, int campaignId) {
        ArrayList<EQApplicationStatisticsKpi> kpis = new ArrayList<>();
        for (Object row : filter.filter(aggregator.aggregate(cube.readModels()))) {
            ApplicationStatisticsCubeModel model = (ApplicationStatisticsCubeModel) row;
            kpis.add(builder.buildApplicationKpi(model, simSource.getSimPart(model.getSubscriberId()), battery, campaignId));
        }
        return kpis;
    }
}
