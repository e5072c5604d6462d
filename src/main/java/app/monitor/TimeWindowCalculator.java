/*
 * Base for cube tables with timestamped rows. It works out where a statistics window starts from a
 * query's period filter and activation time. It can also delete rows older than a given time.
 * Subclasses supply the table and may read the optional WindowCallback, and RECORD_TIMESTAMP
 * extracts each record's date as the time value.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.record.TimestampedRecord;

import filters.StatisticPeriodFilter;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import query.QueryArgs;
import vallelix.WindowCallback;

public abstract class TimeWindowCalculator extends CallbackHost {
    /**
     * The alerting cubes' date dimension: a timestamped record's own date.
     */
    protected static final AbstractCollector RECORD_TIMESTAMP = new AbstractCollector("TIMESTAMP", 0L) {
        @Override
        public List collect(SignalInput input) {
            // Each input gives exactly one value. An input that is not a TimestampedRecord throws
            // ClassCastException.
            List values = new ArrayList(1);
            values.add(((TimestampedRecord) input).getDate());
            return values;
        }
    };

    /**
     * Set by setCallback and cleared to null by clearCallback.
     */
    protected WindowCallback callback;

    /**
     * With no period filter, or a null period, startTime is returned unchanged. If the
     * ignore-activation filter is absent, null or false, the result is clamped so it never falls
     * before the activation time: startTime 1000 with activation 5000 gives 5000. If it is true,
     * activation is ignored and the period decides.
     */
    protected long computeWindowStart(QueryContext queryContext, QueryArgs queryArgs, long startTime) {
        ParcelBase valueFiltersPeriod = queryContext.getPeriodFilter();
        ParcelBase valueFilterStatisticsIgnoreActivation = queryContext.getIgnoreActivationFilter();
        if (valueFiltersPeriod == null || valueFiltersPeriod.getValue() == null) {
            return startTime;
        }
        switch ((StatisticPeriodFilter) valueFiltersPeriod.getValue()) {
            case LastThirtyDays:
                // The ignore-activation value must be a Boolean, or the cast throws
                // ClassCastException.
                if (valueFilterStatisticsIgnoreActivation != null && valueFilterStatisticsIgnoreActivation.getValue() != null && ((Boolean) valueFilterStatisticsIgnoreActivation.getValue()).booleanValue()) {
                    // 30 days in milliseconds
                    startTime -= 2592000000L;
                    // The break leads to the final return, which returns the shifted startTime.
                    break;
                } else {
                    return Math.max(startTime, queryContext.getActivationTime());
                }
            case SevenDays:
                if (valueFilterStatisticsIgnoreActivation != null && valueFilterStatisticsIgnoreActivation.getValue() != null && ((Boolean) valueFilterStatisticsIgnoreActivation.getValue()).booleanValue()) {
                    // 7 days in milliseconds
                    startTime -= 604800000L;
                    break;
                } else {
                    return Math.max(startTime, queryContext.getActivationTime());
                }
            case BillingPeriod:
                if (valueFilterStatisticsIgnoreActivation != null && valueFilterStatisticsIgnoreActivation.getValue() != null && ((Boolean) valueFilterStatisticsIgnoreActivation.getValue()).booleanValue()) {
                    // The billing window starts at the query's start date, or at startTime when
                    // there are no query args.
                    if (queryArgs == null) {
                        return startTime;
                    }
                    return queryArgs.getStartDate().getTime();
                } else {
                    return Math.max(startTime, queryContext.getActivationTime());
                }
            default:
                if (valueFilterStatisticsIgnoreActivation != null && valueFilterStatisticsIgnoreActivation.getValue() != null && ((Boolean) valueFilterStatisticsIgnoreActivation.getValue()).booleanValue()) {
                    return startTime;
                }
                return Math.max(startTime, queryContext.getActivationTime());
        }
        return startTime;
    }

    public void setCallback(WindowCallback callback) {
        this.callback = callback;
    }

    protected TimeWindowCalculator(SQLiteDatabase cubeDatabase, String str, Long l) {
        super(cubeDatabase, str, l);
    }

    protected long computeWindowStartOfDay(QueryContext queryContext, QueryArgs queryArgs) {
        // Zeroes four Calendar fields of the current local time. The result is passed on as
        // startTime, so the same period and activation rules apply.
        Calendar instance = Calendar.getInstance();
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return computeWindowStart(queryContext, queryArgs, instance.getTimeInMillis());
    }

    /**
     * Drops what the cube holds from before the given time, so that its alerts count from there.
     */
    public void reset(long timeInMillis) {
        // The time is bound as a parameter. Rows whose TIMESTAMP equals it are kept, because the
        // comparison is strict.
        database.execSQL("DELETE FROM " + getTableName() + " WHERE TIMESTAMP < ?", new Object[]{timeInMillis});
    }

    public void clearCallback() {
        this.callback = null;
    }
}
