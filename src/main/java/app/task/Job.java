/*
 * Unit of work for the executor; execute reports success or failure as a boolean.
 */
package app.task;

import errors.ApiException;

public interface Job extends Cancellable, ResultCallback, CallbackAware {

    boolean execute() throws ApiException;
}
