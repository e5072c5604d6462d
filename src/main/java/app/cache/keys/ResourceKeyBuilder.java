/*
 * Builds a cache key for a resource only when it passes ViewModelChecks.isFile and the context's
 * key-suffix option is on; the key joins the resource with a value read through the context's file
 * system for the resource's path, and null is returned otherwise.
 */
package app.cache.keys;

import e0.ContextHolder;
import e0.OptionsKt;

import util.ViewModelChecks;

import o.ConsentViewModel;
import o.ResourcePaths;

import okio.Path;

public final class ResourceKeyBuilder implements KeyGenerator {
    @Override
    public String buildKey(Object resource, ContextHolder contextHolder) {
        return buildResourceKey((ConsentViewModel) resource, contextHolder);
    }

    public String buildResourceKey(ConsentViewModel resource, ContextHolder contextHolder) {
        if (!ViewModelChecks.isFile(resource) || !OptionsKt.isKeySuffixEnabled(contextHolder)) {
            return null;
        }

        String resourcePath = ResourcePaths.getPath(resource);

        if(resourcePath != null) {
            // The key is the resource's string form, a dash and the Long, so "img" with 2048 gives
            // "img-2048"; a null Long gives "img-null".
            Long resourceSize = contextHolder.getFileSystem().r(Path.Companion.get$default(Path.Companion, resourcePath, false, 1, null)).c();
            return resource + "-" + resourceSize;
        }

        return null;
    }
}
