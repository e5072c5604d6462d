/*
 * Holds one process-wide disk cache, built in a "coil3_disk_cache" directory under the system
 * temporary directory on the first getDiskCache call, and returns that same instance after that.
 */
package disk.cache;

import kotlin.Lazy;
import kotlin.LazyKt;

import okio.FileSystem;

public abstract class DiskCacheHolder {
    private static final Lazy diskCacheLazy = LazyKt.lazy(() -> {
        return createDiskCache();
    });

    private static final DiskCache getCacheLazy() {
        return (DiskCache) diskCacheLazy.getValue();
    }

    private static final DiskCache createDiskCache() {
        return new DiskCache.Builder().directory(FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache")).build();
    }

    public static final DiskCache getDiskCache() {
        return getCacheLazy();
    }
}
