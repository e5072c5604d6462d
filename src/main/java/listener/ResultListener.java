package listener;

import app.error.ErrorInfo;

/**
 * Callback receiving the error of a result.
 */
public interface ResultListener {

	/**
	 * Called with the result
	 * @param pError Error in result
	 */
	void onResult(final ErrorInfo pError);
}
