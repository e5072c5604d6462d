package app.cache.io;

import kotlin.coroutines.Continuation;
import okio.c0_2;
import okio.l;

/**
 * Being AutoCloseable, a store can be used in try-with-resources and has to be closed after use.
 */
public interface CacheStore extends AutoCloseable {
    Object writeTo(okio.f sink, Continuation cont);

    Object readFrom(l source, c0_2 header, Continuation cont);

}
