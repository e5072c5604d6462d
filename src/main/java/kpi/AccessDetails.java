/*
 * Holds an immutable access description built through a nested builder. Each setter stores one
 * value and returns the same builder so calls chain, and build() hands the builder to the private
 * constructor, which copies the nine values into final fields. Any value never set stays null.
 */
package kpi;

/**
 * A gateway snapshot's internet access: provider, offer, plan, state and access code, and the
 * line's technology, number, state and name (each null when the gateway didn't tell it).
 */
public final class AccessDetails {

    /**
     * UNKNOWN is a value of its own: a technology that was never set stays null rather than
     * UNKNOWN, so readers must handle both.
     */
    public enum AccessTechnology {
        FTTH, XDSL, FTTLA, ADSL, ADSL2, ADSL2PLUS, VDSL, VDSL2, UNKNOWN
    }

    public final String provider;
    public final String offer;
    public final String plan;
    public final String status;
    /**
     * Boxed so it can be null. Because setAccessCode takes a primitive int, it is null only while
     * that setter was never called.
     */
    public final Integer accessCode;
    public final AccessTechnology technology;
    public final String lineNumber;
    public final String lineStatus;
    public final String lineName;

    /**
     * Private, so build() is the only way to create one. It reads the builder once, so setters
     * called after build() affect only later builds, not this instance.
     */
    private AccessDetails(Builder builder) {
        this.provider = builder.provider;
        this.offer = builder.offer;
        this.plan = builder.plan;
        this.status = builder.status;
        this.accessCode = builder.accessCode;
        this.technology = builder.technology;
        this.lineNumber = builder.lineNumber;
        this.lineStatus = builder.lineStatus;
        this.lineName = builder.lineName;
    }

    public static final class Builder {
        private String provider;
        private String offer;
        private String plan;
        private String status;
        private Integer accessCode;
        private AccessTechnology technology;
        private String lineNumber;
        private String lineStatus;
        private String lineName;

        public Builder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder setOffer(String offer) {
            this.offer = offer;
            return this;
        }

        public Builder setPlan(String plan) {
            this.plan = plan;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        /**
         * The int is boxed on store, and there is no way to clear the code back to null once it is
         * set.
         */
        public Builder setAccessCode(int accessCode) {
            this.accessCode = accessCode;
            return this;
        }

        public Builder setTechnology(AccessTechnology technology) {
            this.technology = technology;
            return this;
        }

        public Builder setLineNumber(String lineNumber) {
            this.lineNumber = lineNumber;
            return this;
        }

        public Builder setLineStatus(String lineStatus) {
            this.lineStatus = lineStatus;
            return this;
        }

        public Builder setLineName(String lineName) {
            this.lineName = lineName;
            return this;
        }

        public AccessDetails build() {
            return new AccessDetails(this);
        }
    }
}
