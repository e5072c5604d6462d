/*
 * Tracks radio coverage for one SIM slot and decides when a new radio sample differs enough from
 * the last one to count as a change. An EQCoverageKpi stays open from startCoverage or
 * restartCoverage until buildKpi, while detectRadioChange updates lastRadio and the KPI's start
 * radio as samples arrive. toggleCoverage calls startCoverage on its first call and
 * restartCoverage on every later call. buildKpi writes end data into the working KPI and returns a
 * new KPI built from it and tagged with the session ID.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQCoverageKpi;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;

import logging.Log2;
import measurement.SessionMode;
import sim.SimIdentifier;

public class CoverageDetector
{
    /**
     * Most recent radio sample. It is null until detectRadioChange first receives a non-null
     * sample, and that call only stores it.
     */
    private EQRadioKpiPart lastRadio;
    /**
     * Set on the first toggleCoverage call and never reset, so every later toggle restarts.
     */
    private boolean started = false;

    private final SimIdentifier source;
    private final KpiProviderService sink;

    /**
     * Working KPI for the current coverage period; startCoverage and restartCoverage replace it.
     */
    private EQCoverageKpi coverageKpi;

    CoverageDetector(final SimIdentifier source, final KpiProviderService sink) {

        this.source = source;
        this.sink = sink;

        // A KPI exists from construction, so buildKpi never sees a null KPI even before any start
        // call.
        this.coverageKpi = new EQCoverageKpi(SessionMode.SLM);
    }

    public EQCoverageKpi buildKpi(final long sessionID) {
        // End values are written into the working KPI itself before it is copied, so repeated
        // calls overwrite them.
        KpiCollector.getInstance().fillEndKpi(coverageKpi, source.getSlotIndex(), sink);
        // Set the last radio info as end radio
        if (null != this.lastRadio) {
            coverageKpi.setRadioInfoEnd(this.lastRadio);
        }
        // Session and scenario IDs are set only on the new object, and the working KPI stays
        // untagged.
        final EQCoverageKpi cloneKpi = new EQCoverageKpi(coverageKpi);
        cloneKpi.setSessionId(sessionID);
        // Set scenario ID
        cloneKpi.setScenarioId(sessionID);
        Log2.debug("V3D-EQ-COVERAGE-SLM",cloneKpi.toString() + " " + this.hashCode());
        return cloneKpi;
    }

    public void toggleCoverage() {
        if (!started) {
            started = true;
            // Start a new coverage
            startCoverage();
        } else {
            restartCoverage();
        }
    }

    /**
     * Returns true only when both samples are in coverage, both have an RSSI other than -1, the
     * new RSSI lies within [minRssi, endRssi], it moved by at least minRssiOffset, and, when
     * timeout > 0, no more than timeout units passed. A loss of coverage returns restartOnLoss
     * instead. Example: last -90, new -80, offset 5, range [-110, -50] gives 10 >= 5, so the
     * result is true if within the timeout.
     */
    public boolean detectRadioChange(EQRadioKpiPart radioKpiPart,
                                     int endRssi,
                                     int minRssi,
                                     int minRssiOffset,
                                     int timeout,
                                     boolean restartOnLoss) {
        Log2.verbose("V3D-EQ-COVERAGE-SLM","[" + source.getSlotIndex() +"] Detect changes from " + this.lastRadio+ ", to "+ radioKpiPart);
        
        // The first call only seeds lastRadio and never reports a change. A null sample leaves
        // lastRadio null, so the next call seeds again.
        if (null == this.lastRadio) {
            Log2.info("V3D-EQ-COVERAGE-SLM","[" + source.getSlotIndex() +"] Init the radio for the first time");
            // Store first radio event
            this.lastRadio = radioKpiPart;
            if (null != radioKpiPart) {
                // Update start radio cover KPI
                coverageKpi.setRadioInfoStart(radioKpiPart);
            }
            return false;
        }
        
        // Null samples after seeding are ignored and leave lastRadio untouched.
        if (null == radioKpiPart) {
            return false;
        }

        // Still out of coverage: lastRadio is not updated, so it keeps the first out-of-coverage
        // sample.
        if (!radioKpiPart.isUnderCoverage() && !this.lastRadio.isUnderCoverage()) {
            Log2.info("V3D-EQ-COVERAGE-SLM", "No network found");
            return false;
        }

        if (!(radioKpiPart.isUnderCoverage()) && this.lastRadio.isUnderCoverage()) {
            Log2.info("V3D-EQ-COVERAGE-SLM", "Lost network connection");
            // Keep the first out of coverage value
            this.lastRadio = radioKpiPart;
            // The caller decides through restartOnLoss whether a lost signal counts as a change.
            return restartOnLoss;
        }
        
        if (radioKpiPart.isUnderCoverage() &&  !(this.lastRadio.isUnderCoverage())) {
            Log2.info("V3D-EQ-COVERAGE-SLM", "Network connection come back");
            // Network connection come back
            this.lastRadio = radioKpiPart;
            // Update start radio cover KPI
            coverageKpi.setRadioInfoStart(radioKpiPart);
            return false;
        }

        if (radioKpiPart.getRssiDbm() == -1 || this.lastRadio.getRssiDbm() == -1) {
            // No RSSI to compare: only store the radio event
            this.lastRadio = radioKpiPart;
            return false;
        }

        // Out-of-range samples leave lastRadio unchanged, so the next offset is still measured
        // from the last accepted sample.
        if ((radioKpiPart.getRssiDbm() > endRssi) || (radioKpiPart.getRssiDbm() < minRssi)) {
            Log2.info("V3D-EQ-COVERAGE-SLM", minRssi + " > " + radioKpiPart.getRssiDbm() + " < " + endRssi);
            return false;
        }

        int offset = Math.abs(radioKpiPart.getRssiDbm() - this.lastRadio.getRssiDbm());
        if (offset < minRssiOffset) {
            Log2.info("V3D-EQ-COVERAGE-SLM", "Offset: " + offset +" < "+ minRssiOffset);
            return false;
        }

        if(timeout > 0){
            // The timestamp difference is divided by 1000 before it is compared with timeout; for
            // example, 45000 apart gives 45, which exceeds a timeout of 30.
            long duration = (radioKpiPart.getTimestamp() - this.lastRadio.getTimestamp() )/1000L;
            // A gap longer than timeout resets the baseline instead of reporting a change.
            if(duration > timeout){
                //Store current radio and use it as the new start radio
                this.lastRadio = radioKpiPart;
                  // Update start radio cover KPI
                coverageKpi.setRadioInfoStart(radioKpiPart);
                Log2.info("V3D-EQ-COVERAGE-SLM", "Duration: " + duration +" > "+ timeout);
                return false;
            }
        }

        Log2.info("V3D-EQ-COVERAGE-SLM", "[" + source.getSlotIndex() +"], Changes detected!");
        // Update the last radio value
        this.lastRadio = radioKpiPart;

        return true;
    }

    /**
     * Unlike startCoverage, carries lastRadio over as the new KPI's start radio.
     */
    public void restartCoverage() {
        Log2.info("V3D-EQ-COVERAGE-SLM", "[" + source.getSlotIndex() +"] init");
        // Create a new coverage KPIs and add the previous radio part for start
        coverageKpi = new EQCoverageKpi(SessionMode.SLM);
        KpiCollector.getInstance().fillStartKpi(
                coverageKpi,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                0,
                source.getSlotIndex(),
                sink);

        if(null != this.lastRadio){
             // Update start radio cover KPI
            coverageKpi.setRadioInfoStart(this.lastRadio);
        }
    }

    /**
     * Sets no start radio; detectRadioChange sets one later, when it seeds, sees coverage return,
     * or hits the timeout.
     */
    public void startCoverage(){
        Log2.info("V3D-EQ-COVERAGE-SLM", "[" + source.getSlotIndex() +"] start");
        // Create a new coverage KPI
        coverageKpi = new EQCoverageKpi(SessionMode.SLM);
        KpiCollector.getInstance().fillStartKpi(
                coverageKpi,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                0,
                source.getSlotIndex(),
                sink);
    }
}
