package com.mitanix.volley;

import cb.ResponseData;

/**
 * Indicates that the server responded with an error response.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    public ServerError(ResponseData response) {
        super(response);
    }

    /**
     * No response is attached, so the inherited field stays null.
     */
    public ServerError() {
		super();
	}
}
