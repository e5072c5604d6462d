/*
 * Holds a shooter KPI part together with an optional ShooterResponse, a ShooterResult, a unique id
 * and a description. Records are built only through Builder, since the constructor is private.
 * shouldKeepForPostProcessing reads the KPI's end id and the response code to decide whether the
 * record is kept.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;

import logging.Log2;
import shooter.ShooterResponse;

public class KpiRecord {
    private ShooterKpiPart shooterKpi;
    private ShooterResponse response;

    public static Builder builder() {
        return new Builder();
    }

    private ShooterResult shooterResult;
    private String uniqueId;
    private String description;

    String getUniqueId() {
        return uniqueId;
    }

    String getDescription() {
        return description;
    }

    public ShooterKpiPart getShooterKpi() {
        return shooterKpi;
    }

    /**
     * With no response the KPI is kept unless its end id is 2. With a response it is kept for any
     * code except OK, MISSING_MSCORE_HEADER, NO_RESULTS_FOUND and WRONG_PARAMETERS. shooterKpi must
     * be non-null.
     */
    boolean shouldKeepForPostProcessing() {
        // The log line already dereferences shooterKpi, so a null KPI fails here before any check
        // runs.
        Log2.verbose("ACME-KPI-POSTPROCESSING", "Should keep kpi for post processing ? "
                + "resultResponse = " + response + ", "
                + "endId = " + shooterKpi.getEndId() + ", "
                + "shooterResult = " + shooterResult);

        if (response == null) {
            return shooterKpi.getEndId() != 2;
        }

        return response.getResultCode() != ShooterResponse.ResponseCode.OK &&
                response.getResultCode() != ShooterResponse.ResponseCode.MISSING_MSCORE_HEADER &&
                response.getResultCode() != ShooterResponse.ResponseCode.NO_RESULTS_FOUND &&
                response.getResultCode() != ShooterResponse.ResponseCode.WRONG_PARAMETERS;
    }

    private KpiRecord(Builder builder) {
        shooterKpi = builder.shooterKpi;
        response = builder.response;
        shooterResult = builder.shooterResult;
        description = builder.uniqueId;
        uniqueId = builder.description;
    }

    public static final class Builder {
        /**
         * This defaults to a new empty part, so a build without setShooterKpi still gives
         * shouldKeepForPostProcessing a non-null KPI.
         */
        private ShooterKpiPart shooterKpi = new ShooterKpiPart();
        private ShooterResponse response;
        private ShooterResult shooterResult;
        private String uniqueId;
        private String description;


        public Builder setShooterKpi(ShooterKpiPart val) {
            shooterKpi = val;
            return this;
        }

        public Builder setResponse(ShooterResponse val) {
            response = val;
            return this;
        }

        public Builder setShooterResult(ShooterResult val) {
            shooterResult = val;
            return this;
        }

        /**
         * Each call creates a new KpiRecord, and the builder stays usable afterwards.
         */
        public KpiRecord build() {
            return new KpiRecord(this);
        }

        /**
         * Unlike the other setters this one returns void, so it cannot be used in a call chain.
         */
        public void setDescription(String description) {
            this.description = description;
        }

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }
    }
}
