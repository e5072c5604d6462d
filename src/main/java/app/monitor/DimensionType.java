/*
 * Holds three collectors that each turn one input into a list of dimension values; each is an
 * anonymous AbstractCollector with a name and a default value. DATE and QUADKEY cast their input
 * to ConnectivitySnapshot without checking. Both split the input with the same
 * DurationCalculator.bucketsFor call and emit one value per bucket. SUBSCRIPTION_ID checks the
 * input type and emits at most one value.
 */
package app.monitor;

import app.kpi.GpsKpi;
import app.kpi.SimKpi;
import app.record.ConnectivitySnapshot;
import logging.Log2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public abstract class DimensionType {
    public static final AbstractCollector DATE_DIMENSION = new AbstractCollector("DATE", 0L) {

        @Override
        public List<Long> collect(SignalInput input) {
            Calendar calendar;
            List<Long> longs = new ArrayList<>(1);
            ConnectivitySnapshot event = (ConnectivitySnapshot) input;
            Map<Date, Long> buckets = DurationCalculator.bucketsFor(event.getDate(), event.getDuration(), 5);
            Iterator<Date> iterator = buckets.keySet().iterator();
            while (iterator.hasNext()) {
                Date next = iterator.next();
                // Uses a fresh UTC calendar for each bucket. Fields 11 to 14 are HOUR_OF_DAY,
                // MINUTE, SECOND and MILLISECOND, so each bucket start is cut back to midnight UTC
                // of its day; for example, 14:37:05.250 UTC becomes 00:00:00.000 UTC. Buckets that
                // fall on the same day yield repeated values.
                calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.setTime(next);
                calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                longs.add(calendar.getTimeInMillis());
            }
            return longs;
        }
    };
    public static final AbstractCollector QUADKEY_DIMENSION = new AbstractCollector("QUADKEY", "") {

        @Override
        public List<String> collect(SignalInput input) {
            ConnectivitySnapshot event = (ConnectivitySnapshot) input;
            Map<Date, Long> buckets = DurationCalculator.bucketsFor(event.getDate(), event.getDuration(), 5);
            GpsKpi gps = event.getLocation();
            // A position within 1e-7 degrees of 0,0 on both axes is treated as having no fix, and
            // the method then returns null rather than an empty list.
            if (Math.abs(gps.getLatitude()) <= 1.0E-7d && Math.abs(gps.getLongitude()) <= 1.0E-7d) {
                Log2.debug("CubeHelper", String.format("[%s] Ignoring %s event due to null location. %s", new Object[]{getDisplayName(), input.getClass().getSimpleName(), input}));
                return null;
            }
            List<String> longs = new ArrayList<>(1);
            // The key depends only on the location, so it is computed once and repeated for each
            // bucket, giving one entry per bucket of this event.
            String generateQuadKey = QuadKeys.quadKey(gps.getLatitude(), gps.getLongitude(), 23);
            for (Date next : buckets.keySet()) {
                longs.add(generateQuadKey);
            }
            return longs;
        }
    };
    public static final AbstractCollector SUBSCRIPTION_DIMENSION = new AbstractCollector("SUBSCRIPTION_ID", -1L) {

        @Override
        public List<Long> collect(SignalInput input) {
            // This yields at most one value, never one per bucket. Input that is not ConnectivitySnapshot gives
            // an empty list. A missing SIM or subscription id gives -1, which matches the
            // collector's default.
            List<Long> longs = new ArrayList<>(1);
            if (input instanceof ConnectivitySnapshot) {
                SimKpi sim = ((ConnectivitySnapshot) input).getSim();
                if (sim == null || sim.getSubscriptionId() == null) {
                    longs.add(-1L);
                } else {
                    longs.add((long) sim.getSubscriptionId().intValue());
                }
            }
            return longs;
        }
    };
}
