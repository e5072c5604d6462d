/*
 * Turns epoch seconds into a Date, multiplying as long so that large values don't overflow int.
 */
package app.util3;

import java.util.Date;

public abstract class DateFactory {

    public static final Date fromSeconds(int seconds) {
        long millis = seconds * 1000L;
        return new Date(millis);
    }

}
