package com.v3d.equalcore.internal.kpi.proto.adapter;

/**
 * Converts a time-based KPI (K) to its Wire message (M), and reads the message back into the
 * KPI's part (P).
 */
public interface TbmPartProtoAdapter<K, P, M> {

    P generateKpiFromProtocolBuffer(M protocolBuffer);

    M generateProtocolBufferFromKpi(K kpi);
}
