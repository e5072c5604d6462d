/*
 * Completion hooks: onSuccess, or onError with a cause that the executor may pass as null.
 */
package app.task;

public interface ResultCallback {

	void onSuccess();

	void onError(Throwable error);
}
