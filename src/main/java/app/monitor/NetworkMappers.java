/*
 * Static two-way conversions between network, location, SIM, activity and DSL enums and the
 * integer codes used elsewhere. The outer class's enum-to-code methods return null for null input,
 * while nested methods that switch directly on their argument throw NullPointerException for null.
 * In most enum switches a constant with no case falls through to IncompatibleClassChangeError, so
 * adding a constant to one of these enums needs a matching case. Code-to-enum methods fall back to
 * UNKNOWN or null for unlisted codes. Several mappings are many-to-one, so not every value
 * survives a round trip.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQActivityType;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;

import activity.ActivityInformation;
import app.location.GpsStatus;
import app.network.ConnectionState;
import app.probe.SimStatus;
import cellular.band.NetworkServiceState;
import network.NetworkTechnology;
import network.ParameterKey;

public abstract class NetworkMappers {

    /**
     * Takes the cellular.band ConnectionState, not the app.network one used by mapStatusToCode;
     * UNKNOWN is 0 and the other states take 1 to 6 in the order listed.
     */
    public static Integer mapConnectionToCode(cellular.band.ConnectionState dataConnectionStatus) {
        if (dataConnectionStatus == null) {
            return null;
        } else {
            switch (dataConnectionStatus) {
                case CONNECTING:
                    return 1;
                case CONNECTED:
                    return 2;
                case SUSPENDED:
                    return 3;
                case DISCONNECTING:
                    return 4;
                case DISCONNECTED:
                    return 5;
                case DISABLED_BY_USER:
                    return 6;
                case UNKNOWN:
                    return 0;
            }
        }
        // Reached only by a constant that has no case above.
        throw new IncompatibleClassChangeError();
    }

    /**
     * UNKNOWN is 0 and the other states take 1 to 4.
     */
    public static Integer mapStatusToCode(ConnectionState connectionState) {
        if (connectionState == null) {
            return null;
        } else {
            switch (connectionState) {
                case DISABLED:
                    return 1;
                case SEARCHING:
                    return 2;
                case CONNECTED:
                    return 3;
                case DISCONNECTED:
                    return 4;
                case UNKNOWN:
                    return 0;
            }
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * Codes 6 and 7 are not used and NOT_AVAILABLE is -1; mapCodeToPermission reverses every pair
     * here.
     */
    public static Integer mapPermissionToCode(GpsStatus gpsStatus) {
        if (gpsStatus == null) {
            return null;
        } else {
            switch (gpsStatus) {
                case DISABLE_BY_USER:
                    return 1;
                case DISABLE_BY_OS:
                    return 2;
                case DISABLE_BY_SERVER:
                    return 3;
                case SUCCESS:
                    return 4;
                case ERROR:
                    return 5;
                case GPS_ONLY:
                    return 8;
                case NETWORK_ONLY:
                    return 9;
                case BOTH:
                    return 10;
                case NOT_AVAILABLE:
                    return -1;
                case UNKNOWN:
                    return 0;
            }
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * UNKNOWN is 0 and the other registration states take 1 to 10.
     */
    public static Integer mapRegistrationToCode(NetworkServiceState registration) {
        if (registration == null) {
            return null;
        } else {
            switch (registration) {
                case NO_SERVICE:
                    return 1;
                case EMERGENCY_ONLY:
                    return 2;
                case SEARCHING:
                    return 3;
                case BUSY:
                    return 4;
                case HOME_NETWORK:
                    return 5;
                case DENIED:
                    return 6;
                case ROAMING_INTERNATIONAL:
                    return 7;
                case AIRPLANE:
                    return 8;
                case ROAMING_NATIONAL:
                    return 9;
                case ROAMING:
                    return 10;
                case UNKNOWN:
                    return 0;
            }
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * UNKNOWN is 0 and the SIM states take 1 to 5.
     */
    public static Integer mapSimStateToCode(SimStatus simState) {
        if (simState == null) {
            return null;
        } else {
            switch (simState) {
                case ABSENT:
                    return 1;
                case NETWORK_LOCKED:
                    return 2;
                case PIN_REQUIRE:
                    return 3;
                case PUK_REQUIRE:
                    return 4;
                case READY:
                    return 5;
                case UNKNOWN:
                    return 0;
            }
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * Two pairs share a code, XDSL with ADSL at 50 and FTTH with FTTLA at 70, so mapCodeToDslType
     * cannot tell them apart: XDSL becomes 50 and comes back as ADSL.
     */
    public static Integer mapDslTypeToCode(DslType type) {
        if (type == null) {
            return null;
        } else {
            switch (type) {
                case XDSL:
                case ADSL:
                    return 50;
                case ADSL2:
                    return 51;
                case ADSL2PLUS:
                    return 52;
                case VDSL:
                    return 60;
                case VDSL2:
                    return 61;
                case FTTH:
                case FTTLA:
                    return 70;
                case UNKNOWN:
                    return 0;
            }
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * Codes outside 0 to 6 give null rather than UNKNOWN.
     */
    public static LocationSource mapCodeToLocationSource(int locationSourceCode) {
        switch (locationSourceCode) {
            case 0:
                return LocationSource.UNKNOWN;
            case 1:
                return LocationSource.NETWORK;
            case 2:
                return LocationSource.GPS;
            case 3:
                return LocationSource.GPS_ASSISTED;
            case 4:
                return LocationSource.USER;
            case 5:
                return LocationSource.CELLREF;
            case 6:
                return LocationSource.FUSED;
            default:
                return null;
        }
    }

    /**
     * Code 0 and any code without a case, including the unused 6 and 7, give UNKNOWN.
     */
    public static GpsStatus mapCodeToPermission(int gpsStatusCode) {
        switch (gpsStatusCode) {
            case -1:
                return GpsStatus.NOT_AVAILABLE;
            case 1:
                return GpsStatus.DISABLE_BY_USER;
            case 2:
                return GpsStatus.DISABLE_BY_OS;
            case 3:
                return GpsStatus.DISABLE_BY_SERVER;
            case 4:
                return GpsStatus.SUCCESS;
            case 5:
                return GpsStatus.ERROR;
            case 8:
                return GpsStatus.GPS_ONLY;
            case 9:
                return GpsStatus.NETWORK_ONLY;
            case 10:
                return GpsStatus.BOTH;
            case 0:
            default:
                return GpsStatus.UNKNOWN;
        }
    }

    /**
     * Each shared code returns only one of its enums, ADSL for 50 and FTTH for 70; 0 and any
     * unlisted code give UNKNOWN.
     */
    public static DslType mapCodeToDslType(int dslCode) {
        switch (dslCode) {
            case 50:
                return DslType.ADSL;
            case 51:
                return DslType.ADSL2;
            case 52:
                return DslType.ADSL2PLUS;
            case 60:
                return DslType.VDSL;
            case 61:
                return DslType.VDSL2;
            case 70:
                return DslType.FTTH;
            default:
                return DslType.UNKNOWN;
        }
    }

    public abstract static class NetworkTypeMapper {

        /**
         * Accepts 0 to 16, 30, 31 and 80 to 82; any other code gives null.
         */
        public static RadioTech mapCodeToRadioTech(int code) {
            switch (code) {
                case 0:
                    return RadioTech.UNKNOWN;
                case 1:
                    return RadioTech.GPRS;
                case 2:
                    return RadioTech.EDGE;
                case 3:
                    return RadioTech.UMTS;
                case 4:
                    return RadioTech.CDMA;
                case 5:
                    return RadioTech.EVDO_0;
                case 6:
                    return RadioTech.EVDO_A;
                case 7:
                    return RadioTech._1xRTT;
                case 8:
                    return RadioTech.HSDPA;
                case 9:
                    return RadioTech.HSUPA;
                case 10:
                    return RadioTech.HSPA;
                case 11:
                    return RadioTech.IDEN;
                case 12:
                    return RadioTech.EVDO_B;
                case 13:
                    return RadioTech.LTE;
                case 14:
                    return RadioTech.EHRPD;
                case 15:
                    return RadioTech.HSPAP;
                case 16:
                    return RadioTech.GSM;
                case 30:
                    return RadioTech.DUAL_CARRIER;
                case 31:
                    return RadioTech.LTE_A;
                case 80:
                    return RadioTech.NR;
                case 81:
                    return RadioTech.NR_NSA;
                case 82:
                    return RadioTech.NR_SA;
                default:
                    return null;
            }
        }

        /**
         * Groups the raw codes of mapCodeToRadioTech into categories: 1 for 1, 2, 4, 7, 11 and 16;
         * 2 for 3, 5, 6, 8, 9, 10, 12, 14, 15 and 30; 3 for 13 and 31; 4 for 80 to 82; 0 for
         * anything else.
         */
        public static int mapRawTypeToCategory(int rawType) {
            // 30 is tested before the switch and gives 2.
            if (rawType == 30) {
                return 2;
            }
            // 31 skips the switch and reaches the final return of 3, and 13 breaks out of the
            // switch to the same return. Code 17 goes through the inner default and gives 0.
            if (rawType != 31) {
                switch (rawType) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return 1;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 2;
                    case 13:
                        break;
                    default:
                        switch (rawType) {
                            case 80:
                            case 81:
                            case 82:
                                return 4;
                            default:
                                return 0;
                        }
                }
            }
            return 3;
        }

        /**
         * Reverses mapCodeToRadioTech except for NR_NSA and NR_SA, which share 80 with NR: code 81
         * maps to NR_NSA, back to 80, and then to NR. Null and any constant without a case give
         * -1.
         */
        public static int mapRadioTechToCode(RadioTech radioTech) {
            if (radioTech != null) {
                switch (radioTech) {
                    case UNKNOWN:
                        return 0;
                    case GPRS:
                        return 1;
                    case EDGE:
                        return 2;
                    case UMTS:
                        return 3;
                    case CDMA:
                        return 4;
                    case EVDO_0:
                        return 5;
                    case EVDO_A:
                        return 6;
                    case _1xRTT:
                        return 7;
                    case HSDPA:
                        return 8;
                    case HSUPA:
                        return 9;
                    case HSPA:
                        return 10;
                    case IDEN:
                        return 11;
                    case EVDO_B:
                        return 12;
                    case LTE:
                        return 13;
                    case EHRPD:
                        return 14;
                    case HSPAP:
                        return 15;
                    case GSM:
                        return 16;
                    case DUAL_CARRIER:
                        return 30;
                    case LTE_A:
                        return 31;
                    case NR:
                    case NR_NSA:
                    case NR_SA:
                        return 80;
                    default:
                        break;
                }
            }
            return -1;
        }

        /**
         * Collapses detailed network types into generations. GSM and GSM_RAT get NORM_GSM rather
         * than NORM_2G, and UNSUPPORTED and IWLAN count as UNKNOWN. Null input throws
         * NullPointerException from the switch.
         */
        public static NetworkTechnology mapEqNetworkToGeneration(EQNetworkType networkType) {
            switch (networkType) {
                case TYPE_2G:
                    return NetworkTechnology.NORM_2G;
                case TYPE_3G:
                    return NetworkTechnology.NORM_3G;
                case TYPE_4G:
                    return NetworkTechnology.NORM_4G;
                case TYPE_5G:
                    return NetworkTechnology.NORM_5G;
                case UNKNOWN:
                    return NetworkTechnology.UNKNOWN;
                case UNSUPPORTED:
                    return NetworkTechnology.UNKNOWN;
                case GPRS:
                    return NetworkTechnology.NORM_2G;
                case EDGE:
                    return NetworkTechnology.NORM_2G;
                case UMTS:
                    return NetworkTechnology.NORM_3G;
                case CDMA:
                    return NetworkTechnology.NORM_3G;
                case EVDO_0:
                    return NetworkTechnology.NORM_3G;
                case EVDO_A:
                    return NetworkTechnology.NORM_3G;
                case _1xRTT:
                    return NetworkTechnology.NORM_3G;
                case HSDPA:
                    return NetworkTechnology.NORM_3G;
                case HSUPA:
                    return NetworkTechnology.NORM_3G;
                case HSPA:
                    return NetworkTechnology.NORM_3G;
                case IDEN:
                    return NetworkTechnology.NORM_3G;
                case EVDO_B:
                    return NetworkTechnology.NORM_3G;
                case LTE:
                    return NetworkTechnology.NORM_4G;
                case EHRPD:
                    return NetworkTechnology.NORM_3G;
                case HSPAP:
                    return NetworkTechnology.NORM_3G;
                case GSM:
                    return NetworkTechnology.NORM_GSM;
                case TD_SCDMA:
                    return NetworkTechnology.NORM_3G;
                case IWLAN:
                    return NetworkTechnology.UNKNOWN;
                case LTE_A:
                    return NetworkTechnology.NORM_4G;
                case DUAL_CARRIER:
                    return NetworkTechnology.NORM_3G;
                case NR:
                    return NetworkTechnology.NORM_5G;
                case NR_NSA:
                    return NetworkTechnology.NORM_5G;
                case NR_SA:
                    return NetworkTechnology.NORM_5G;
                case WIFI:
                    return NetworkTechnology.WIFI;
                case GSM_RAT:
                    return NetworkTechnology.NORM_GSM;
                default:
                    throw new IncompatibleClassChangeError();
            }
        }
    }

    public abstract static class ActivityMapper {

        /**
         * Names map one to one except ON_BICYCLE, which becomes IN_BICYCLE; null input throws
         * NullPointerException.
         */
        public static EQActivityType mapActivityType(ActivityInformation.ActivityType translatedType) {
            switch (translatedType) {
                case ON_BICYCLE:
                    return EQActivityType.IN_BICYCLE;
                case STILL:
                    return EQActivityType.STILL;
                case ON_FOOT:
                    return EQActivityType.ON_FOOT;
                case WALKING:
                    return EQActivityType.WALKING;
                case RUNNING:
                    return EQActivityType.RUNNING;
                case IN_VEHICLE:
                    return EQActivityType.IN_VEHICLE;
                case TILTING:
                    return EQActivityType.TILTING;
                case UNKNOWN:
                    return EQActivityType.UNKNOWN;
                default:
                    throw new IncompatibleClassChangeError();
            }
        }
    }

    public abstract static class GenerationMapper {
        /**
         * Code 102 is not used; mapCodeToGeneration reverses each of these seven pairs.
         */
        public static int mapGenerationToCode(NetworkTechnology networkTech) {
            switch (networkTech) {
                case NORM_GSM:
                    return 101;
                case WIFI:
                    return 100;
                case NORM_2G:
                    return 103;
                case NORM_3G:
                    return 104;
                case NORM_4G:
                    return 105;
                case NORM_5G:
                    return 106;
                case UNKNOWN:
                    return 0;
                default:
                    throw new IncompatibleClassChangeError();
            }
        }

        /**
         * 0, 102 and any unlisted code give UNKNOWN.
         */
        public static NetworkTechnology mapCodeToGeneration(int code) {
            switch (code) {
                case 100:
                    return NetworkTechnology.WIFI;
                case 101:
                    return NetworkTechnology.NORM_GSM;
                case 103:
                    return NetworkTechnology.NORM_2G;
                case 104:
                    return NetworkTechnology.NORM_3G;
                case 105:
                    return NetworkTechnology.NORM_4G;
                case 106:
                    return NetworkTechnology.NORM_5G;
                default:
                    return NetworkTechnology.UNKNOWN;
            }
        }

        /**
         * Picks one representative type per generation. Passing the result to
         * mapEqNetworkToGeneration gives back the generation passed in: NORM_2G goes to EDGE and
         * back to NORM_2G.
         */
        public static EQNetworkType mapGenerationToEqNetworkType(NetworkTechnology tech) {
            switch (tech) {
                case NORM_GSM:
                    return EQNetworkType.GSM;
                case NORM_2G:
                    return EQNetworkType.EDGE;
                case NORM_3G:
                    return EQNetworkType.UMTS;
                case NORM_4G:
                    return EQNetworkType.LTE;
                case NORM_5G:
                    return EQNetworkType.NR;
                case WIFI:
                    return EQNetworkType.WIFI;
                case UNKNOWN:
                    return EQNetworkType.UNKNOWN;
                default:
                    throw new IncompatibleClassChangeError();
            }
        }

        /**
         * The P variants and both 5G variants collapse to their base generation.
         */
        public static NetworkTechnology mapTechnologyToGeneration(ParameterKey technology) {
            switch (technology) {
                case NORM_GSM:
                    return NetworkTechnology.NORM_GSM;
                case NORM_2G:
                    return NetworkTechnology.NORM_2G;
                case NORM_2GP:
                    return NetworkTechnology.NORM_2G;
                case NORM_3G:
                    return NetworkTechnology.NORM_3G;
                case NORM_3GP:
                    return NetworkTechnology.NORM_3G;
                case NORM_4G:
                    return NetworkTechnology.NORM_4G;
                case NORM_4GP:
                    return NetworkTechnology.NORM_4G;
                case NORM_5G:
                    return NetworkTechnology.NORM_5G;
                case NORM_5G_NSA:
                    return NetworkTechnology.NORM_5G;
                case NORM_5G_SA:
                    return NetworkTechnology.NORM_5G;
                case WIFI:
                    return NetworkTechnology.WIFI;
                case UNKNOWN:
                    return NetworkTechnology.UNKNOWN;
                default:
                    throw new IncompatibleClassChangeError();
            }
        }

        /**
         * Searches the constants in order; the first whose key equals eqKey supplies its
         * generation, and no match gives UNKNOWN.
         */
        public static NetworkTechnology mapEqKeyToGeneration(int eqKey) {
            for (EQNetworkType nt : EQNetworkType.values()) {
                if (nt.getKey() == eqKey) {
                    return nt.getGeneration();
                }
            }
            return NetworkTechnology.UNKNOWN;
        }

        /**
         * Matching ignores case, so "WiFi" gives WIFI. Null and any other text, such as "5g_sa",
         * give UNKNOWN, because equalsIgnoreCase is false for null.
         */
        public static ParameterKey parseNetworkType(String networkType) {
            if ("2g".equalsIgnoreCase(networkType)) {
                return ParameterKey.NORM_2G;
            } else if ("2gp".equalsIgnoreCase(networkType)) {
                return ParameterKey.NORM_2GP;
            } else if ("3g".equalsIgnoreCase(networkType)) {
                return ParameterKey.NORM_3G;
            } else if ("3gp".equalsIgnoreCase(networkType)) {
                return ParameterKey.NORM_3GP;
            } else if ("4g".equalsIgnoreCase(networkType)) {
                return ParameterKey.NORM_4G;
            } else if ("4gp".equalsIgnoreCase(networkType)) {
                return ParameterKey.NORM_4GP;
            } else if ("5g".equalsIgnoreCase(networkType)) {
                return ParameterKey.NORM_5G;
            } else if ("wifi".equalsIgnoreCase(networkType)) {
                return ParameterKey.WIFI;
            } else if ("gsm".equalsIgnoreCase(networkType)) {
                return ParameterKey.NORM_GSM;
            } else {
                return ParameterKey.UNKNOWN;
            }
        }

        /**
         * Agrees with mapGenerationToCode applied to mapTechnologyToGeneration: NORM_3GP gives 104
         * either way. Null gives 0 here, where mapTechnologyToGeneration would throw.
         */
        public static Integer mapTechnologyToCode(ParameterKey technology) {
            Integer i = 0;
            if (technology == null) {
                return i;
            }
            switch (technology) {
                case NORM_GSM:
                    return 101;
                case NORM_2G:
                    return 103;
                case NORM_2GP:
                    return 103;
                case NORM_3G:
                    return 104;
                case NORM_3GP:
                    return 104;
                case NORM_4G:
                    return 105;
                case NORM_4GP:
                    return 105;
                case NORM_5G:
                    return 106;
                case NORM_5G_NSA:
                    return 106;
                case NORM_5G_SA:
                    return 106;
                case WIFI:
                    return 100;
                case UNKNOWN:
                    return i;
                default:
                    throw new IncompatibleClassChangeError();
            }
        }
    }
}
