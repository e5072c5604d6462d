/*
 * Cancellation: cancel requests it, and onCancel runs once it has been handled.
 */
package app.task;

public interface Cancellable {

	void cancel();

	void onCancel();
}
