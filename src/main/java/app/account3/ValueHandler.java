/*
 * Declares a single callback that takes a Kotlin Continuation and returns an Object.
 */
package app.account3;

import kotlin.coroutines.Continuation;

public interface ValueHandler {
    Object handle(Continuation node);
}
