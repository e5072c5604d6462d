package util;

import i00.o_2;
import i00.p_2;

import java.util.List;
import java.util.ServiceLoader;

public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE;
    private static final o_2 entries;
    private static final o_2 providers;

    private ServiceRegistry() {
    }

    static {
        // Each holder gets a method reference, and the getters return its value.
        ServiceRegistry registry = new ServiceRegistry();
        INSTANCE = registry;
        providers = p_2.b(ServiceRegistry::loadProviders);
        entries = p_2.b(ServiceRegistry::loadEntries);
    }

    private static final List loadProviders() {
        // Uses the interface's own class loader. The result is wrapped so callers can't change it.
        return CollectionUtils.immutableListCopy(e10.k.M(e10.k.e(ServiceLoader.load(ComponentProvider.class, ComponentProvider.class.getClassLoader()).iterator())));
    }

    private static final List loadEntries() {
        return CollectionUtils.immutableListCopy(e10.k.M(e10.k.e(ServiceLoader.load(ServiceProvider.class, ServiceProvider.class.getClassLoader()).iterator())));
    }

    public final List getProviders() {
        return (List) providers.getValue();
    }

    public final List getEntries() {
        return (List) entries.getValue();
    }

}
