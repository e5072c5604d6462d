package app.monitor;

/**
 * The best user technology processor (ProcessorFactory's type 0): while started, each result the
 * collector hands on is kept in the metric cube as its bearer, and the bearer most results ran on
 * is the user's best technology, which its priority gives (KpiCollector reports it as the boot
 * KPI's best customer bearer). When it changes, a best user technology boot KPI is asked for.
 */
public class ProcessorImpl implements MetricsProcessor {
    private final ResultCollector collector;
    private final MaxValueCalculator calculator;
    private final MetricCube cube;
    private final ValueFactory factory;
    private final BootKpiTrigger trigger;
    private final KpiProviderService providers;
    private Integer best;

    public ProcessorImpl(ResultCollector collector, MaxValueCalculator calculator, MetricCube cube, ValueFactory factory,
                         BootKpiTrigger trigger, KpiProviderService providers) {
        this.collector = collector;
        this.calculator = calculator;
        this.cube = cube;
        this.factory = factory;
        this.trigger = trigger;
        this.providers = providers;
    }

    @Override
    public Integer getPriority() {
        return best;
    }

    @Override
    public void start() {
        best = calculator.max(cube.countByBearer());
        collector.start((observable, result) -> {
            MetricCube.Value value = factory.create(result);
            if (value != null) {
                cube.storeRecord(value, "DATE");
                Integer now = calculator.max(cube.countByBearer());
                if (!now.equals(best)) {
                    best = now;
                    trigger.requestBootKpi(0, providers.getKpiSource());
                }
            }
        });
    }

    @Override
    public void stop() {
        collector.stop();
    }
}
