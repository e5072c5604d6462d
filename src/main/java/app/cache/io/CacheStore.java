/*
 * Declares a closeable cache store that writes to an okio sink and reads from a file system path,
 * both through coroutine continuations.
 */
package app.cache.io;

import kotlin.coroutines.Continuation;
import okio.FileSystem;
import okio.Path;

public interface CacheStore extends AutoCloseable {
    Object writeTo(okio.BufferedSink sink, Continuation cont);

    Object readFrom(FileSystem source, Path header, Continuation cont);

}
