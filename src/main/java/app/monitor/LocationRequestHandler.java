/*
 * Answers a local server route: each event collects the current KPI parts from the provider
 * service, serializes them and returns them with status 200.
 */
package app.monitor;

public class LocationRequestHandler implements LocalServerRoute
{
    private final KpiPartsCollector locationSource;
    private final StatsSerializer formatter;

    public LocationRequestHandler(KpiProviderService apiLayer)
    {
        this.locationSource = new KpiPartsCollector(apiLayer);
        this.formatter = new StatsSerializer();
    }

    @Override
    public void onEvent(RouteResponseCallback context)
    {
        KpiParts parts = this.locationSource.collect();
        context.onResult(this, 200, this.formatter.serialize(parts));
    }
}
