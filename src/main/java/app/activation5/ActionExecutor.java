/*
 * Runs one action, taking a Kotlin coroutine Continuation and returning an Object result.
 */
package app.activation5;

import kotlin.coroutines.Continuation;

public interface ActionExecutor {
    Object execute(Object action, Continuation cont);
}
