package app.monitor;

import filter.FilterReason;

/**
 * Supplies an integer value for a given request.
 */
public interface ValueSource {

    int getValue(FilterReason pRequest);

}
