/*
 * Single-method interface whose fetch takes a coroutine Continuation and returns Object.
 */
package app.data;

import kotlin.coroutines.Continuation;

public interface ResultFetcher {
    Object fetch(Continuation continuation);
}
