/*
 * Keeps two process-wide lists found through java.util.ServiceLoader: ComponentProvider
 * implementations and ServiceProvider entries. Each list is loaded on its first access, through
 * getProviders or getEntries.
 */
package util;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.sequences.SequencesKt;

import java.util.List;
import java.util.ServiceLoader;

public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE;
    private static final Lazy entries;
    private static final Lazy providers;

    private ServiceRegistry() {
    }

    static {
        ServiceRegistry registry = new ServiceRegistry();
        INSTANCE = registry;
        // kotlin lazy defaults to synchronized mode, so each list is loaded once even when first
        // calls run concurrently.
        providers = LazyKt.lazy(ServiceRegistry::loadProviders);
        entries = LazyKt.lazy(ServiceRegistry::loadEntries);
    }

    private static final List loadProviders() {
        // Each interface's own class loader does the lookup, and the result is frozen with
        // immutableListCopy.
        return CollectionUtils.immutableListCopy(SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(ComponentProvider.class, ComponentProvider.class.getClassLoader()).iterator())));
    }

    private static final List loadEntries() {
        return CollectionUtils.immutableListCopy(SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(ServiceProvider.class, ServiceProvider.class.getClassLoader()).iterator())));
    }

    public final List getProviders() {
        return (List) providers.getValue();
    }

    public final List getEntries() {
        return (List) entries.getValue();
    }

}
