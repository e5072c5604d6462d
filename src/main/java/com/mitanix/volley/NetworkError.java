package com.mitanix.volley;

import cb.ResponseData;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

	/**
	 * Keeps the response so callers can read it through the inherited field.
	 */
	public NetworkError(ResponseData response) {
		super(response);
	}
}
