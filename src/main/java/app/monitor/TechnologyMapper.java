/*
 * Maps a radio's reported network type, or failing that its generation, to the EQNetworkType used
 * in KPI parts. Its only method is static.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;

import cellular.band.NetworkGeneration;
import cellular.band.NetworkType;

public abstract class TechnologyMapper {

    /**
     * The part's technology: the EQNetworkType of the network type's name (LTE_CA is LTE-A); with
     * no known network type, the generic type of the cell's generation (UNKNOWN without one).
     */
    public static EQNetworkType toTechnology(NetworkType networkType, NetworkGeneration generation) {
        // Null and NETWORK_TYPE_UNKNOWN both skip to the generation.
        if (networkType != null && networkType != NetworkType.NETWORK_TYPE_UNKNOWN) {
            switch (networkType) {
                case NETWORK_TYPE_GPRS:
                    return EQNetworkType.GPRS;
                case NETWORK_TYPE_EDGE:
                    return EQNetworkType.EDGE;
                case NETWORK_TYPE_UMTS:
                    return EQNetworkType.UMTS;
                case NETWORK_TYPE_CDMA:
                    return EQNetworkType.CDMA;
                case NETWORK_TYPE_EVDO_0:
                    return EQNetworkType.EVDO_0;
                case NETWORK_TYPE_EVDO_A:
                    return EQNetworkType.EVDO_A;
                case NETWORK_TYPE_1xRTT:
                    // EQNetworkType spells this constant with a leading underscore, as a Java
                    // identifier cannot begin with a digit.
                    return EQNetworkType._1xRTT;
                case NETWORK_TYPE_HSDPA:
                    return EQNetworkType.HSDPA;
                case NETWORK_TYPE_HSUPA:
                    return EQNetworkType.HSUPA;
                case NETWORK_TYPE_HSPA:
                    return EQNetworkType.HSPA;
                case NETWORK_TYPE_IDEN:
                    return EQNetworkType.IDEN;
                case NETWORK_TYPE_EVDO_B:
                    return EQNetworkType.EVDO_B;
                case NETWORK_TYPE_LTE:
                    return EQNetworkType.LTE;
                case NETWORK_TYPE_EHRPD:
                    return EQNetworkType.EHRPD;
                case NETWORK_TYPE_HSPAP:
                    return EQNetworkType.HSPAP;
                case NETWORK_TYPE_GSM:
                    return EQNetworkType.GSM;
                case NETWORK_TYPE_TD_SCDMA:
                    return EQNetworkType.TD_SCDMA;
                case NETWORK_TYPE_IWLAN:
                    return EQNetworkType.IWLAN;
                case NETWORK_TYPE_LTE_CA:
                    return EQNetworkType.LTE_A;
                case NETWORK_TYPE_NR:
                    return EQNetworkType.NR;
                case NETWORK_TYPE_NR_NSA:
                    return EQNetworkType.NR_NSA;
                case NETWORK_TYPE_NR_SA:
                    return EQNetworkType.NR_SA;
                // A network type with no case here falls through to the generation instead of
                // giving UNKNOWN.
                default:
                    break;
            }
        }
        // A known network type always wins over the generation: LTE with GENERATION_3G gives LTE,
        // while null with GENERATION_4G gives TYPE_4G.
        if (generation == null) {
            return EQNetworkType.UNKNOWN;
        }
        switch (generation) {
            case GENERATION_2G:
                return EQNetworkType.TYPE_2G;
            case GENERATION_3G:
                return EQNetworkType.TYPE_3G;
            case GENERATION_4G:
                return EQNetworkType.TYPE_4G;
            case GENERATION_5G:
                return EQNetworkType.TYPE_5G;
            // Any generation value without a case here gives UNKNOWN, as a null generation does.
            default:
                return EQNetworkType.UNKNOWN;
        }
    }
}
