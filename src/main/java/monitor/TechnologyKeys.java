package monitor;

import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;

/**
 * The bearer key that the KPI messages carry for a radio technology (the ticket's and the UDP
 * test's "bearer"): the technology's own key, the network type code that NetworkMappers reads back.
 */
public abstract class TechnologyKeys {

    /**
     * The key of the given technology. The telephony network type the part also keeps is taken
     * but does not change the key: nothing in the agent tells of a key that it would refine.
     */
    public static Integer toKey(EQNetworkType technology, @Nullable Integer telephonyNetworkType) {
        return technology.getKey();
    }
}
