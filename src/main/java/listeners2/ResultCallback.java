/*
 * A single-method callback that receives a Result along with a string identifier.
 */
package listeners2;

import results.Result;

public interface ResultCallback {
    public abstract void onResult(String identifier, Result result);
}
