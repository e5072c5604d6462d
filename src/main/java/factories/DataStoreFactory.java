package factories;

import androidx.datastore.core.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataStoreFactory implements Factory {
    private final Provider provider;

    public DataStoreFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public MitanixManager get() {
        // The provider must yield a DataStore; each get() builds a new MitanixManager around
        // whatever instance it returns.
        return newInstance((DataStore) this.provider.get());
    }

    public static DataStoreFactory create(Provider provider) {
        return new DataStoreFactory(provider);
    }

    public static MitanixManager newInstance(DataStore store) {
        return new MitanixManager(store);
    }
}
