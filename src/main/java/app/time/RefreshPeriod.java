/*
 * Maps a length in seconds to HOUR when it is under one day, otherwise DAY; for example, 3600
 * gives HOUR and 86400 gives DAY.
 */
package app.time;

import java.util.concurrent.TimeUnit;

public enum RefreshPeriod {

    HOUR, DAY;

    public static RefreshPeriod fromSeconds(int secondsInPeriod) {

        return secondsInPeriod < TimeUnit.DAYS.toSeconds(1) ? HOUR : DAY;
    }
}
