/*
 * Parameters for a server selection request, built only through builder(). The Builder collects
 * network type, limit, host, operator and timeout, and build copies them into a new
 * SelectionParams. Later changes to the Builder therefore do not touch objects already built.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;

public class SelectionParams  {

    private EQNetworkType networkType;

    /**
     * May be null, since it is a boxed Integer and setLimit need not be called.
     */
    private Integer limit;

    private String host;

    private String operator;

    private int timeout;



    public static Builder builder() {
        return new Builder();
    }

    public int getTimeout() {
        return timeout;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getHost() {
        return operator;
    }

    public EQNetworkType getNetworkType() {
        return networkType;
    }

    String getOperator() {
        return host;
    }

    /**
     * Private, so the Builder is the only way to create an instance; fields left unset stay null,
     * or 0 for the timeout.
     */
    private SelectionParams(Builder builder) {
        networkType = builder.networkType;
        limit = builder.limit;
        host = builder.host;
        operator = builder.operator;
        timeout = builder.timeout;
    }

    public static final class Builder {
        private EQNetworkType networkType;
        private Integer limit;
        private String host;
        private String operator;
        private int timeout;

        private Builder() {
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setNetworkType(EQNetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setOperator(String operator) {
            this.operator = operator;
            return this;
        }

        public SelectionParams build() {
            return new SelectionParams(this);
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }
    }
}
