package disk.cache;

import i00.o_2;
import i00.p_2;

import okio.l;

public abstract class DiskCacheHolder {
    /**
     * Every caller of getDiskCache receives the value held in this one static field.
     */
    private static final o_2 diskCacheLazy = p_2.b(() -> {
        return createDiskCache();
    });

    private static final DiskCache getCacheLazy() {
        return (DiskCache) diskCacheLazy.getValue();
    }

    private static final DiskCache createDiskCache() {
        return new DiskCache.Builder().directory(l.c.o("coil3_disk_cache")).build();
    }

    public static final DiskCache getDiskCache() {
        return getCacheLazy();
    }
}
