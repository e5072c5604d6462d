/*
 * Callback that receives a map and two p_2 values, with a Continuation for suspension.
 */
package factories;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public interface Resolver {
    Object invoke(Map values, p_2 first, p_2 second, Continuation continuation);
}
