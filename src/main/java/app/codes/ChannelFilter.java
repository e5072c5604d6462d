/*
 * Adapts band lookup to BinaryFunction: apply narrows a Number to int and passes it to
 * filterCodes, which tests the entries of Bands.UmtsBand in getEntries order.
 */
package app.codes;

import kotlin.ranges.RangesKt;

import cellular.band.Band;
import cellular.band.Bands;
import cellular.band.SnapshotSource;

import functional.BinaryFunction;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ChannelFilter
implements BinaryFunction {
    // Maps every band entry to its snapshot and picks the first whose band covers the code (BAND_5
    // holds BAND_6's channels), null when none does.
    public Band filterCodes(int code, Object extra) {
        Bands.Companion companion = Bands.Companion;
        Iterable iterable = Bands.UmtsBand.getEntries();
        // The LinkedHashMap keeps insertion order, so the first match follows getEntries order.
        // Its capacity comes from the entry count (10 when the count is unknown) and is never
        // below 16.
        Map snapshots = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10)), 16));
        for (Object element : iterable) {
            snapshots.put(element, ((SnapshotSource) element).snapshot());
        }
        Map filtered = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) snapshots.entrySet()) {
            if (((Band) entry.getValue()).covers(code)) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }
        ArrayList list = new ArrayList<>(filtered.size());
        for (Map.Entry entry : (Set<Map.Entry>) filtered.entrySet()) {
            // The returned Band comes from a new snapshot() call on the matching entry, not from
            // the value that was tested.
            list.add(((SnapshotSource) entry.getKey()).snapshot());
        }
        return (Band) CollectionsKt.firstOrNull(list);
    }

    @Override
    public Object apply(Object value, Object extra) {
        // The value must be a Number, which is narrowed with intValue.
        return this.filterCodes(((Number) value).intValue(), extra);
    }
}
