package factories;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EntryFactory implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;

    public EntryFactory(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public IconPlacement get() {
        // Provider order must match newInstance: the first supplies the repository and the second
        // the CoroutineContext argument. A binding of another type fails on its cast.
        return newInstance((repository.Repository) this.firstProvider.get(), (kotlin.coroutines.CoroutineContext) this.secondProvider.get());
    }

    public static EntryFactory create(Provider firstProvider, Provider secondProvider) {
        return new EntryFactory(firstProvider, secondProvider);
    }

    public static IconPlacement newInstance(repository.Repository repository, kotlin.coroutines.CoroutineContext dispatcher) {
        return new IconPlacement(repository, dispatcher);
    }
}
