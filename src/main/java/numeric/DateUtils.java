package numeric;

import java.util.Date;

/** Dates as the portal's protobuf messages carry them. */
public final class DateUtils {

    private DateUtils() {
    }

    /** Whole seconds since the epoch (1,700,000,123,456 ms gives 1,700,000,123). */
    public static int toUnixSeconds(Date date) {
        return (int) (date.getTime() / 1000);
    }
}
