/*
 * Returns the coroutine Dispatchers.Default dispatcher for CPU-bound work.
 */
package util;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class DispatcherUtils {

    public static final CoroutineDispatcher getDefaultDispatcher() {
        return Dispatchers.getDefault();
    }
}
