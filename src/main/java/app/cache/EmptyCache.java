package app.cache;

/**
 * The tag is ignored, and CacheProvider passes null for it.
 */
final class EmptyCache implements CacheStore {
	
	/**
	 * Creates a new EmptyCache.
	 */
	EmptyCache(ConstructorTag tag){}
}
