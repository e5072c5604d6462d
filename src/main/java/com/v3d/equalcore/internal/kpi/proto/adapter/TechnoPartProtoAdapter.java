package com.v3d.equalcore.internal.kpi.proto.adapter;

/**
 * Reads a technology part (K) back from its Wire message (P).
 */
public interface TechnoPartProtoAdapter<K, P> {

    K generateTechnoKpiFromProtocolBuffer(P protocolBuffer);
}
