/*
 * Maps the location part field by field onto the Gps message and back, each nullable value passing
 * through ProtocolBufferWrapper so that null means an absent field; enum values travel as their
 * ordinal and are looked up again on reading, with an index outside the known range read as null.
 */
package com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts;

import static com.v3d.equalcore.internal.kpi.proto.ProtocolBufferWrapper.getValue;

import android.location.LocationManager;

import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPartProtoAdapter;

import fr.v3d.model.proto.Gps;

import kotlin.collections.ArraysKt;

import app.events.LocationInformation.LocationSource;
import app.location.GpsStatus;

/**
 * Converts the location part to and from the Gps message. The state is the GpsStatus ordinal, the
 * provider the ordinal of its LocationSource (as LocationSource.fromProvider names it); the
 * position is written only for a part that holds a fix, so a KPI without one is never geocoded.
 */
public final class GpsPojoAdapter implements KpiPartProtoAdapter<EQGpsKpiPart, Gps> {

    /**
     * On reading, a written LocationSource ordinal is used as an index here, so the entries must
     * follow the order of LocationSource's constants for a provider to come back as the name it
     * was written from; index 0 reads back as no provider.
     */
    private static final String[] PROVIDERS = {null, LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER,
            LocationSource.FUSED_PROVIDER};

    @Override
    public EQGpsKpiPart generateKpiFromProtocolBuffer(final Gps value) {
        final EQGpsKpiPart kpiPart = new EQGpsKpiPart();
        if (value != null) {
            Integer state = getValue(value.gps_state);
            // getOrNull turns an ordinal outside GpsStatus, e.g. 7 when fewer statuses exist, into
            // a null status instead of throwing.
            kpiPart.setStatus(state != null ? ArraysKt.getOrNull(GpsStatus.values(), state) : null);
            Integer provider = getValue(value.gps_provider);
            kpiPart.setProvider(provider != null ? ArraysKt.getOrNull(PROVIDERS, provider) : null);
            // Both coordinates must be present; a message with only one of them leaves the part's
            // position unset.
            if (value.gps_lat != null && value.gps_lon != null) {
                kpiPart.setLatitude(getValue(value.gps_lat));
                kpiPart.setLongitude(getValue(value.gps_lon));
            }
            Double altitude = getValue(value.gps_alt);
            // Altitude and time are set only when present, so an absent field leaves the part's
            // own value instead of passing null.
            if (altitude != null) {
                kpiPart.setAltitude(altitude);
            }
            kpiPart.setAccuracy(getValue(value.gps_radius));
            kpiPart.setAltitudeAccuracy(getValue(value.gps_alt_accuracy));
            kpiPart.setSpeed(getValue(value.gps_speed));
            Long time = getValue(value.gps_tm);
            if (time != null) {
                kpiPart.setTime(time);
            }
            kpiPart.setDetailedLocation(getValue(value.detailed_location));
            kpiPart.setLocationConfidence(getValue(value.location_confidence));
            kpiPart.setAddress(getValue(value.address));
            kpiPart.setZipCode(getValue(value.zip_code));
            kpiPart.setCity(getValue(value.city));
            kpiPart.setCountryCode(getValue(value.country_code));
        }
        return kpiPart;
    }

    /**
     * Never returns null. A null part yields an empty message.
     */
    @Override
    public Gps generateProtocolBufferFromKpi(final EQGpsKpiPart kpi) {
        final Gps.Builder builder = new Gps.Builder();
        if (kpi != null) {
            // A null status or provider stays absent, which reads back as null rather than as
            // ordinal 0.
            builder.gps_state(kpi.getStatus() != null ? getValue(kpi.getStatus().ordinal()) : null);
            builder.gps_provider(kpi.getProvider() != null
                    ? getValue(LocationSource.Companion.fromProvider(kpi.getProvider()).ordinal()) : null);
            // Time is inside this check too, so a part without a fix loses its timestamp on a
            // round trip, while accuracy, speed and the address fields below are written either
            // way.
            if (kpi.isValid()) {
                builder.gps_lat(getValue(kpi.getLatitude()));
                builder.gps_lon(getValue(kpi.getLongitude()));
                builder.gps_alt(getValue(kpi.getAltitude()));
                builder.gps_tm(getValue(kpi.getTime()));
            }
            builder.gps_radius(getValue(kpi.getAccuracy()));
            builder.gps_alt_accuracy(getValue(kpi.getAltitudeAccuracy()));
            builder.gps_speed(getValue(kpi.getSpeed()));
            builder.detailed_location(getValue(kpi.getDetailedLocation()));
            builder.location_confidence(getValue(kpi.getLocationConfidence()));
            builder.address(getValue(kpi.getAddress()));
            builder.zip_code(getValue(kpi.getZipCode()));
            builder.city(getValue(kpi.getCity()));
            builder.country_code(getValue(kpi.getCountryCode()));
        }
        return builder.build();
    }
}
