/*
 * Creates a MetricsProcessor from a type code. Code 0 gives a ProcessorImpl built on the
 * CubeDatabase's MetricCube and the stored KpiProviderService, and any other code gives null.
 */
package app.monitor;

import app.errors.ProcessingException;

public class ProcessorFactory {
    private final CubeDatabase locator;
    private final KpiProviderService store;

    public ProcessorFactory(CubeDatabase locator, KpiProviderService store) {
        this.locator = locator;
        this.store = store;
    }

    MetricsProcessor createProcessor(int type) throws ProcessingException {
        switch (type) {
            case 0:
                // A ProcessingException from getCube propagates to the caller.
                MetricCube cube = (MetricCube) locator.getCube(MetricCube.class);
                return new ProcessorImpl(
                        new ResultCollector(),
                        new MaxValueCalculator(),
                        cube,
                        new ValueFactory(cube.getIdentifier()),
                        new BootKpiTrigger(),
                        store);
        }

        return null;
    }
}
