/*
 * Dagger factory for ConsoNavController. It holds five providers whose values go to newInstance in
 * constructor order: coroutine context, session store, repository, Resolver, then a fifth
 * dependency. A binding of the wrong type fails with ClassCastException at its cast.
 */
package factories;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailFactory implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;
    private final Provider fifthProvider;

    public DetailFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    @Override
    public ConsoNavController get() {
        // The first four providers are read eagerly on every get(). The fifth is wrapped by
        // DoubleCheck.lazy, so its value is built only when the controller first calls Lazy.get(),
        // and that Lazy then caches it. Each call yields a new controller.
        return newInstance((kotlin.coroutines.CoroutineContext) this.firstProvider.get(), (session.SessionStore) this.secondProvider.get(), (repository.Repository) this.thirdProvider.get(), (Resolver) this.fourthProvider.get(), DoubleCheck.lazy(this.fifthProvider));
    }

    public static DetailFactory create(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider) {
        return new DetailFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    public static ConsoNavController newInstance(kotlin.coroutines.CoroutineContext dispatcher, session.SessionStore sessionStore, repository.Repository repository, Resolver resolver, Lazy lazy) {
        return new ConsoNavController(dispatcher, sessionStore, repository, resolver, lazy);
    }
}
