package app.inject;

/** A {@code Provider} that supplies instances once and returns them for each {@link #get()}. */
public final class SingletonProvider implements app.inject.Provider, lazy.Lazy {

  /**
   * Returns an instance of {@code Lazy} that knows how to obtain and memoize the value
   * produced by {@code provider}.
   */
  public static lazy.Lazy asLazy(app.inject.Provider provider) {
    // An existing Lazy is returned as is instead of being wrapped again.
    if (provider instanceof lazy.Lazy) {
      return (lazy.Lazy) provider;
    } else {
      return new SingletonProvider((app.inject.Provider) Preconditions.checkNotNull(provider));
    }
  }

  public static app.inject.Provider asSingleton(app.inject.Provider provider) {
    Preconditions.checkNotNull(provider);
    if (provider instanceof SingletonProvider) {
      return provider;
    } else {
      return new SingletonProvider(provider);
    }
  }

  private volatile app.inject.Provider provider;
  /** The created instance, or {@link #UNINITIALIZED} before the first {@link #get()}. */
  private volatile Object instance = UNINITIALIZED;

  /**
   * A sentinel rather than null, so a provider that returns null still has its result cached.
   */
  private static final Object UNINITIALIZED = new Object();

  private static Object resolveSingleton(Object currentInstance, Object providedInstance) {
    if (currentInstance == UNINITIALIZED) {
      return providedInstance;
    } else if (currentInstance == providedInstance) {
      return currentInstance;
    } else {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + currentInstance
              + " & "
              + providedInstance
              + ". This is likely due to a circular dependency.");
    }
  }

  private SingletonProvider(app.inject.Provider provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    // Double-checked locking: the volatile read lets later calls skip the lock once instance is
    // set.
    Object localInstance = instance;
    if (localInstance == UNINITIALIZED) {
      synchronized (this) {
        localInstance = instance;
        if (localInstance == UNINITIALIZED) {
          localInstance = provider.get();
          // If provider.get() reentered this get() and already stored a value, both results must
          // be the same object; otherwise resolveSingleton throws.
          this.instance = resolveSingleton(instance, localInstance);
          // The provider is never called again, so its reference is dropped.
          this.provider = null;
        }
      }
    }
    return localInstance;
  }
}
