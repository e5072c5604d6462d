package app.monitor;

import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;

import app.privacy.AnonymousFilter;

/**
 * Copies a parsed probe record into a shooter KPI part (ShooterKpiBuilder2 asks the record for its
 * filler).
 */
public interface KpiPartFiller {
    void fill(ShooterKpiPart part, ParsedRecord record, ProbeConfig config, AnonymousFilter anonymousFilter, boolean isGeoEnabled);
}
