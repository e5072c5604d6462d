/*
 * Maps raw integer codes into the app's own codes or NetworkTechnology constants. Each map method
 * passes known codes through unchanged and turns every other value into -1, so callers can treat
 * -1 as unknown.
 */
package app.monitor;

import network.NetworkTechnology;

/**
 * Service to help to make conversion between enum that are the same.
 */
public class EnumMappers {

    /**
     * Codes 1 and 2 stay as they are; any other value, such as 0 or 3, gives -1.
     */
    public int mapSimpleType(int simpleTechno) {
        int type;
        switch (simpleTechno) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                type = -1;
                break;

        }
        return type;
    }

    /**
     * Uses serviceState as an ordinal into NetworkTechnology.values(): 1 up to length-1 select
     * that constant, while 0, negatives and out-of-range values give UNKNOWN, so ordinal 0 is
     * never picked by index.
     */
    public NetworkTechnology toStatus(int serviceState) {
        if (serviceState > 0 && serviceState < NetworkTechnology.values().length) {
            return NetworkTechnology.values()[serviceState];
        } else {
            return NetworkTechnology.UNKNOWN;
        }
    }

    /**
     * Accepts 1 through 4 unchanged; for example 4 gives 4 and 5 gives -1.
     */
    public int mapFourTypes(int dataState) {
        int type;
        switch (dataState) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            default:
                type = -1;
                break;

        }
        return type;
    }

    /**
     * Duplex codes 1 and 2 pass through; anything else becomes -1.
     */
    public int mapDuplexMode(int duplexMode) {
        int type;
        switch (duplexMode) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                type = -1;
                break;

        }
        return type;
    }

    /**
     * Same rule as mapSimpleType: 1 and 2 pass through, other values give -1.
     */
    public int mapDataState(int networkType) {
        int type;
        switch (networkType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                type = -1;
                break;

        }
        return type;
    }
}
