/*
 * Dagger factory that builds a new Flow from two Settings2 providers on each get(). Order matters:
 * firstProvider's value becomes Flow's first argument and secondProvider's the second. Both must
 * yield Settings2, or the cast throws.
 */
package factories;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairFactory implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;

    public PairFactory(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Flow get() {
        return newInstance((Settings2) this.firstProvider.get(), (Settings2) this.secondProvider.get());
    }

    public static PairFactory create(Provider firstProvider, Provider secondProvider) {
        return new PairFactory(firstProvider, secondProvider);
    }

    public static Flow newInstance(Settings2 first, Settings2 second) {
        return new Flow(first, second);
    }
}
