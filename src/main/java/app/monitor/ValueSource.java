/*
 * Supplies an int value for a given FilterReason request.
 */
package app.monitor;

import app.monitor.filter.FilterReason;

public interface ValueSource {

    int getValue(FilterReason pRequest);

}
