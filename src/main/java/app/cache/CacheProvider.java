package app.cache;

/**
 * Provides the cache store implementation.
 */
public abstract class CacheProvider {
	/**
	 * The singleton instance of the empty cache store.
	 */
	private static final CacheStore emptyInstance = new EmptyCache(null);
	/**
	 * The singleton instance of the cache store.
	 */
	private static volatile CacheStore instance = emptyInstance;


	/**
	 * Gets the cache store instance.
	 * @return The cache store instance.
	 */
	public static CacheStore getInstance(){
		return instance;
	}
}
