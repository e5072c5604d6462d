/*
 * Helpers for access-ordered maps and for read-only copies of lists and maps, each using the
 * smallest fitting shape.
 */
package util;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class CollectionUtils {

    public static final <K, V> Map<K, V> createAccessOrderMap(int initialCapacity, float loadFactor) {
        // With access order on, each get or put moves the entry to the end, so iteration runs from
        // least to most recently used.
        return new LinkedHashMap<>(initialCapacity, loadFactor, true);
    }

    /**
     * Bit 1 of mask replaces the capacity with 0, and bit 2 replaces the load factor with 0.75;
     * obj is not read. Mask 3 gives a map of capacity 0 and load factor 0.75.
     */
    public static Map createAccessOrderMapDefault(int initialCapacity, float loadFactor, int mask, Object obj) {
        int capacity;
        float factor;
        if ((mask & 1) != 0) {
            capacity = 0;
        } else {
            capacity = initialCapacity;
        }
        if ((mask & 2) != 0) {
            factor = 0.75f;
        } else {
            factor = loadFactor;
        }

        return createAccessOrderMap(capacity, factor);
    }

    public static final <T> List<T> immutableListCopy(List<? extends T> list) {
        int size = list.size();

        // Empty input gives the shared empty list and one element gives a singleton. Larger lists
        // are copied first, so later changes to the source do not show.
        if (size != 0) {
            if (size != 1)
                return (List<T>) Collections.unmodifiableList(new ArrayList<>(list));
            else
                return (List<T>) Collections.singletonList(CollectionsKt.single(list));
        } else
            return (List<T>) CollectionsKt.emptyList();
    }

    public static final <K, V> Map<K, V> immutableMapCopy(Map<? extends K, ? extends V> map) {
        int size = map.size();

        if (size != 0) {
            // Uses the same size cases as for lists; the LinkedHashMap copy keeps the source's
            // iteration order.
            if (size != 1)
                return Collections.unmodifiableMap(new LinkedHashMap<>(map));
            else {
                Map.Entry entry = (Map.Entry) CollectionsKt.single((Iterable) map.entrySet());
                return Collections.singletonMap((K) entry.getKey(), (V) entry.getValue());
            }
        } else
            return MapsKt.emptyMap();
    }
}
