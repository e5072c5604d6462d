/*
 * Serializable holder for an error a web service returned: an HTTP code, an error code and a
 * message. Code and message have getters and setters, and toString prints all three fields,
 * showing null fields as null.
 */
package app.webservice2;

import java.io.Serializable;

/**
 * Data object describing an error returned by a web service.
 *
 */
public final class WebServiceError implements Serializable {

	private Integer httpCode;

	private String errorCode;

	private String errorMessage;

	public final String getErrorCode() {
		return errorCode;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "WebServiceError(httpCode=" + this.httpCode + ", errorCode=" + this.errorCode + ", errorMessage=" + this.errorMessage + ')';
	}
}
