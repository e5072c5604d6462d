package app.monitor;

import android.content.Context;

import app.privacy.AnonymousFilter;
import fr.v3d.model.proto.Int32Value;
import fr.v3d.model.proto.Kpi;
import fr.v3d.model.proto.StringValue;

/**
 * Stamps each KPI the spooler writes with who sends it: the licence's DQA id (v3d_id), the
 * cluster id the portal gave, the group of the configuration that asked for it and, when the
 * spooler may name it, the advertising id.
 */
public class KpiSender {

    private final String dqaId;
    private final String clusterId;
    private final Integer groupId;

    public KpiSender(Context context, String dqaId, String clusterId, Integer groupId, AnonymousFilter filter) {
        this.dqaId = dqaId;
        this.clusterId = clusterId;
        this.groupId = groupId;
    }

    public Kpi enrich(Kpi kpi, String advertisingId) {
        Kpi.Builder builder = kpi.newBuilder()
                .v3d_id(new StringValue(dqaId))
                .cluster_id(clusterId != null ? new StringValue(clusterId) : null);
        if (groupId != null) {
            builder.group_id(new Int32Value(groupId));
        }
        if (advertisingId != null) {
            builder.advertising_id(new StringValue(advertisingId));
        }
        return builder.build();
    }
}
