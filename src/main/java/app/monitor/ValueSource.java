package app.monitor;

import request.ValueRequest;

/**
 * Supplies an integer value for a given request.
 */
public interface ValueSource {

    int getValue(ValueRequest pRequest);

}
