package app.protocol;

import kotlin.ranges.RangesKt;

import cellular.band.Band;
import cellular.band.Bands;
import cellular.band.SnapshotSource;

import functional.BinaryFunction;

import kotlin.collections.CollectionsKt;

import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ProtocolResolver implements BinaryFunction {
    @Override
    public Object apply(Object channel, Object protocol) {
        return resolve(((Number) channel).intValue(), protocol);
    }

    /**
     * Bands are kept in the iteration order of Bands.allBands. Each covering band is snapshotted
     * again for the returned list; the first of them is the result (LTE's come first, and the
     * UMTS table overlaps LTE channels), null when no band covers the channel.
     */
    public Band resolve(
            int channel,
            Object protocol
    ) {
        Iterable bands = Bands.allBands.getValue();
        // Snapshot of every known band, keyed by band
        Map bandsMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(bands, 10)), 16));
        for (Object rangeBand : bands) {
            bandsMap.put(rangeBand, ((SnapshotSource) rangeBand).snapshot());
        }
        Map covered = new LinkedHashMap<>();

        for (Map.Entry entry : (Set<Map.Entry>) bandsMap.entrySet()) {
            // Coverage is tested on the first snapshot, while the list receives a fresh snapshot
            // from the same source.
            if (((Band) entry.getValue()).covers(channel)) {
                covered.put(entry.getKey(), entry.getValue());
            }
        }
        ArrayList snapshots = new ArrayList<>(covered.size());
        for (Map.Entry entry : (Set<Map.Entry>) covered.entrySet()) {
            snapshots.add(((SnapshotSource) entry.getKey()).snapshot());
        }
        return (Band) CollectionsKt.firstOrNull(snapshots);
    }
}
