/*
 * Wraps one ConnectionState as an immutable KPI event, dated when it is built, exposing the state
 * through a getter, its ordinal and its string form.
 */
package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;
import app.network.ConnectionState;

/**
 * The Wi-Fi connection's new state (WIFI_STATUS_CHANGED); its ordinal as the int value.
 */
public class StatusDetailEvent implements EQKpiEventInterface {
    private final ConnectionState detail;
    private final long date = System.currentTimeMillis();

    public StatusDetailEvent(ConnectionState detail) {
        this.detail = detail;
    }

    public ConnectionState getDetail() {
        return detail;
    }

    @Override
    public int getIntValue() {
        // The ordinal follows ConnectionState's declaration order, so reordering or inserting
        // constants changes every int value already recorded.
        return detail.ordinal();
    }

    @Override
    public String getStringValue() {
        return String.valueOf(detail);
    }

    @Override
    public long getDate() {
        return date;
    }
}
