package app.marker;

/** The agent's device KPI service as its alerting reaches it (DataWrapper). */
public interface EventMarker {
}
