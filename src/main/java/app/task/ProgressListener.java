/*
 * Receives progress reports as a variable list of values.
 */
package app.task;

public interface ProgressListener {
	void onProgress(Object... progress);
}
