/*
 * Lets a job take a progress listener, or drop it with null.
 */
package app.task;

public interface CallbackAware {
	void setCallback(ProgressListener callback);
}
