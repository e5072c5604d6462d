/*
 * Immutable success flag and message. The no-argument constructor gives a failure with a null
 * message.
 */
package app.monitor;

public class ResultStatus {
	private final boolean success;
	private final String message;

	public ResultStatus(boolean success, String message) {
		this.success = success;
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	public ResultStatus() {
		success = false;
		message = null;
	}
}
