/*
 * Serializable session contract: attach a listener, read its label, stop it.
 */
package dorririo;

import java.io.Serializable;

import app.kpi.KpiListener;

public interface KpiSession extends Serializable {
    void setListener(KpiListener kpiListener);
    String getLabel();
    void stop();
}
