package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

import java.util.List;

/**
 * Holds a GPS KPI part with its related values
 */
public class GpsSnapshot {

    /**
     * Name
     */
    private final String name;

    /**
     * URL
     */
    private final String url;

    /**
     * Description
     */
    private final String description;

    /**
     * Timestamp
     */
    private final long timestamp;

    /**
     * GPS KPI part
     */
    private final EQGpsKpiPart gpsKpi;

    /**
     * Label
     */
    private final String label;

    /**
     * Items
     */
    private final List items;

    /**
     * Token
     */
    private final String token;

    /**
     * Field enabled
     */
    private final boolean enabled;

    /**
     * Field active
     */
    private final boolean active;

    /**
     * Constructor
     */
    public GpsSnapshot(final EQGpsKpiPart gpsKpi, final long timestamp, final String label,
                       final String token, final String url, final boolean enabled, final List items, final String name, final String description, final boolean active) {
        // Argument order differs from field order: gpsKpi, timestamp, label, token, url, enabled,
        // items, name, description, active. Several String parameters sit side by side, so a swap
        // still compiles.
        this.gpsKpi = gpsKpi;
        this.timestamp = timestamp;
        this.label = label;
        this.url = url;
        this.token = token;
        this.enabled = enabled;
        // The list is stored as passed, not copied, so later changes by the caller show through
        // getItems.
        this.items = items;
        this.name = name;
        this.description = description;
        this.active = active;
    }

    /**
     * Get name
     *
     * @return string
     */
    public String getName() {
        return name;
    }

    /**
     * Get url
     *
     * @return string
     */
    public String getUrl() {
        return url;
    }

    /**
     * Get description
     *
     * @return string
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get timestamp
     *
     * @return long
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Get KPI
     *
     * @return KPI
     */
    public EQGpsKpiPart getGpsKpi() {
        return gpsKpi;
    }

    /**
     * Get label
     *
     * @return string
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get token
     *
     * @return string
     */
    public String getToken() {
        return token;
    }

    /**
     * Get items
     *
     * @return list
     */
    public List getItems() {
        // Returns the same list instance, so a caller that changes it changes this snapshot.
        return items;
    }

    /**
     * Get isActive
     *
     * @return boolean
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Get isEnabled
     *
     * @return boolean
     */
    public boolean isEnabled() {
        return enabled;
    }
}
