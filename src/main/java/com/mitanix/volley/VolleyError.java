/*
 * Checked exception that may carry a ResponseData; the no-argument and Throwable constructors
 * leave it null, so callers must null-check it.
 */
package com.mitanix.volley;

import cb.ResponseData;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    public final ResponseData a;

    public VolleyError() {
        a = null;
    }

    public VolleyError(ResponseData response) {
        this.a = response;
    }

    public VolleyError(Throwable exception) {
        super(exception);
        this.a = null;
    }

    void a(long timeout) {
    }
}
