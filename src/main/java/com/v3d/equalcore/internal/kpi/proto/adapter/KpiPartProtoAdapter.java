package com.v3d.equalcore.internal.kpi.proto.adapter;

/**
 * Converts a KPI part (K) to its Wire message (P) and back.
 */
public interface KpiPartProtoAdapter<K, P> {

    K generateKpiFromProtocolBuffer(P protocolBuffer);

    P generateProtocolBufferFromKpi(K kpi);
}
