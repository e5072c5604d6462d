/*
 * Holds how to reach a home gateway: its type, its protocol and an address, in an immutable value
 * whose equals and hashCode cover all three fields. The nested enums map lower-case strings to
 * constants without regard to case, and GatewayType also supplies default host names per type.
 * Builder collects a type string, a protocol and an address through setters, then builds a
 * configuration only when the string resolves to a known type and a protocol is set.
 */
package app.gateway;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class GatewayDataFetcherConfiguration {

    /**
     * The list of supported protocols
     *
     */
    public enum Protocol {
        HTTP("http"), HTTPS("https");

        public final String value;

        Protocol(String value) {
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose value matches
         * ignoring case, so "HTTPS" gives HTTPS; a null or unmatched string returns null, since
         * equalsIgnoreCase(null) is false.
         */
        public static Protocol fromValue(String typeValue) {
            Protocol res = null;

            for (Protocol type : values()) {
                if (type.value.equalsIgnoreCase(typeValue)) {
                    res = type;
                    break;
                }
            }

            return res;
        }

        /**
         * Prints the lower-case value instead of the constant name, so the outer toString shows
         * "https" rather than "HTTPS".
         */
        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * The list of supported gateway types
     *
     */
    public enum GatewayType {
        BBOX("bbox"), BBOX_DIGEST("bbox_digest"), ELBEDEX("mib4");

        public final String value;

        GatewayType(String value) {
            this.value = value;
        }

        /**
         * Same lookup as Protocol.fromValue: "MIB4" gives ELBEDEX, and null or an unknown string
         * gives null.
         */
        public static GatewayType fromValue(String typeValue) {
            GatewayType res = null;

            for (GatewayType type : values()) {
                if (type.value.equalsIgnoreCase(typeValue)) {
                    res = type;
                    break;
                }
            }

            return res;
        }

        /**
         * Each call builds a new mutable list, so a caller may change it without affecting later
         * calls. BBOX and BBOX_DIGEST share one host, and a null type throws NullPointerException
         * at the switch.
         */
        public static ArrayList<String> getDefaultHosts(GatewayType type) {
            switch (type) {
                case BBOX:
                case BBOX_DIGEST:
                    return new ArrayList<String>(Collections.singletonList("mabbox.bytel.fr"));
                case ELBEDEX:
                    return new ArrayList<>(Arrays.asList("elbedex", "liveboxfibra", "funbox", "internetbox", "internetbox.home", "internet.o2", "myhome", "myhomev6"));
                default:
                    return new ArrayList<String>();
            }
        }
    }

    public final GatewayType mType;

    public final Protocol mProtocol;

    public final String mAddress;

    public GatewayDataFetcherConfiguration(GatewayType type, Protocol protocol, String address) {
        this.mType = type;
        this.mProtocol = protocol;
        this.mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

    public Protocol getProtocol() {
        return mProtocol;
    }

    public GatewayType getType() {
        return mType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GatewayDataFetcherConfiguration that = (GatewayDataFetcherConfiguration) o;

        if (!mType.equals(that.mType)) return false;
        if (mProtocol != that.mProtocol) return false;
        // Two configurations with null addresses count as equal, and a null address never equals a
        // non-null one.
        return mAddress != null ? mAddress.equals(that.mAddress) : that.mAddress == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier, so equal
        // configurations hash alike; a null address adds 0.
        int result = mType.hashCode();
        result = 31 * result + mProtocol.hashCode();
        result = 31 * result + (mAddress != null ? mAddress.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GatewayDataFetcherConfiguration{" +
                "mType=" + mType +
                ", mProtocol=" + mProtocol +
                ", mAddress='" + mAddress + '\'' +
                '}';
    }

    /**
     * Fields are public and start null, so a builder with nothing set builds null. Each build call
     * reads the current fields and returns a new configuration.
     */
    public static class Builder {

        public Protocol protocol;

        public String address = null;

        public String typeValue;

        /**
         * Returns null unless typeValue matches a known GatewayType and protocol is set. A null
         * address is allowed. For example, "MIB4" yields ELBEDEX because the match ignores case.
         */
        public GatewayDataFetcherConfiguration build() {
            GatewayDataFetcherConfiguration conf = null;

            if(typeValue != null) {
                GatewayType type = GatewayType.fromValue(typeValue);

                if(type != null && protocol != null) {
                    conf = new GatewayDataFetcherConfiguration(type, protocol, address);
                }
            }

            return conf;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setProtocol(Protocol protocol) {
            this.protocol = protocol;
        }

        public void setTypeValue(String typeValue) {
            this.typeValue = typeValue;
        }
    }

}
