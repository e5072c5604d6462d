/*
 * Immutable pair of a FilterReason and a flag telling whether that reason is the fallback: ofType
 * marks the supplied reason as not default, while unknown() pairs FilterReason.NONE with the
 * default flag set.
 */
package app.monitor;

import app.monitor.filter.FilterReason;

public final class NetworkTypeResult {

    private final boolean defaultResult;

    private final FilterReason type;

    private NetworkTypeResult(boolean isDefault, FilterReason eQNetworkType) {
        this.defaultResult = isDefault;
        this.type = eQNetworkType;
    }

    public static NetworkTypeResult ofType(FilterReason eQNetworkType) {
        return new NetworkTypeResult(false, eQNetworkType);
    }

    public static NetworkTypeResult unknown() {
        return new NetworkTypeResult(true, FilterReason.NONE);
    }

    public FilterReason getType() {
        return this.type;
    }

    public boolean isDefault() {
        return this.defaultResult;
    }
}
