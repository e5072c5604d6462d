/*
 * Task marker that carries one fixed roaming mode.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

public class RoamingRuleConfig implements TaskMarker {
    private final RoamingMode roamingMode;

    public RoamingMode getRoamingMode() {
        return this.roamingMode;
    }

    /**
     * The mode is stored exactly as given, null included.
     */
    public RoamingRuleConfig(RoamingMode roamingMode) {
        this.roamingMode = roamingMode;
    }
}
