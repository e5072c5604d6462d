package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;

/**
 * Makes the metric cube's value of a result: the bearer of its end technology, at the time it came,
 * under the cube's metric; none for a result with no known bearer.
 */
public class ValueFactory {
    private final String metric;

    public ValueFactory(String metric) {
        this.metric = metric;
    }

    public MetricCube.Value create(Object result) {
        Integer bearer = result instanceof EQKpiBase && ((EQKpiBase) result).getTechnologyEnd() != null
                ? ((EQKpiBase) result).getTechnologyEnd().getProtoTechnologyBearerKey() : null;
        return bearer == null ? null : new MetricCube.Value(metric, System.currentTimeMillis(), bearer);
    }
}
