/*
 * Chooses which configuration transition to apply, based on a snapshot of device state.
 * resolveTransition asks the record builder for a fresh snapshot, then tests transitions in list
 * order with mustTriggerTransition. It returns the first match's id paired with that snapshot, or
 * null when none matches. mustTriggerTransition walks a transition's filters and sends each one,
 * by its url key, to a detector: date, location, duration, SIM operator, roaming, license, OS, OS
 * version, model, agent version or manufacturer. Unflagged filters must be detected and flagged
 * filters must not be.
 */
package app.monitor;

import android.location.Location;

import androidx.core.util.Pair;

import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import logging.Log2;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKTReader;
public class TransitionEvaluator {

    private static final String TAG = "V3D-EQ-CONFIG";

    private final KpiRecordBuilder provider;
    private final GpsKpiHolder config;

    public TransitionEvaluator(KpiRecordBuilder provider, GpsKpiHolder config) {

        this.provider = provider;
        this.config = config;
    }

    /**
     * Builds a snapshot with no timestamp and always pairs it with id -1, without looking at any
     * transition.
     */
    public Pair<Integer, GpsSnapshot> getTransitionIdOnAppCare() {

        Log2.raw(TAG, "getTransitionIdOnAppCare()");

        GpsSnapshot context = provider.buildKpiRecord(this.config, null);

        return new Pair<>(-1, context);
    }

    /**
     * List order sets priority, because the first transition whose filters all pass wins. The
     * snapshot is built once and shared by all transitions.
     */
    public Pair<Integer, GpsSnapshot> resolveTransition(List<ConfigTransition> transitions, Long lastConfigurationTimestamp) {

        Log2.raw(TAG, "getTransitionId(" + transitions + " lastConfigurationTimestamp : " + lastConfigurationTimestamp + ")");

        // Collect new input data
        GpsSnapshot context = provider.buildKpiRecord(this.config, lastConfigurationTimestamp);

        // The snapshot's fields are passed to mustTriggerTransition by position. Its timestamp
        // becomes the last-send time, getLabel the manufacturer, getUrl the model, getToken the OS
        // version, isEnabled the roaming flag, getName the agent version, getDescription the build
        // number, getItems the SIM operators and isActive the license flag.
        for (ConfigTransition currentTransition : transitions) {

            // Check transition filters
            boolean mustTrigger = mustTriggerTransition(currentTransition,
                    context.getGpsKpi(),
                    context.getTimestamp(),
                    context.getLabel(),
                    context.getUrl(),
                    context.getToken(),
                    context.isEnabled(),
                    context.getName(),
                    context.getDescription(),
                    context.getItems(),
                    context.isActive());

            if (mustTrigger) {

                Log2.raw(TAG, "Transition is required, identifier : " + currentTransition.getId());

                // return the first found
                return new Pair<>(currentTransition.getId(), context);
            }
        }

        // Also reached for an empty list.
        return null;
    }

    /** Check transition on location */
    boolean isLocationTransitionFilterDetected(final Location lastLocation, final String polygon, final String operator) {

        // A latitude or longitude of exactly 0 counts as no fix. That covers the default Location
        // built by mustTriggerTransition when no GPS part exists. A null polygon also gives false.
        Log2.raw(TAG, "isLocationTransitionFilterDetected : " + polygon + ", Operator : " + operator);
        Log2.raw(TAG, "Found last known location : " + lastLocation);

        if (lastLocation.getLatitude() == 0 || lastLocation.getLongitude() == 0 || polygon == null) {
            Log2.raw(TAG, "Last known position Not Found or not valid");
            return false;
        }

        boolean inPolygone = false;

        try {

            Geometry polygone_data = new WKTReader().read(polygon);
            Log2.raw(TAG, "Polygon : " + polygone_data);

            Log2.raw(TAG, "GeoMetryFactory : " + new GeometryFactory().createPoint(new Coordinate(lastLocation.getLongitude(), lastLocation.getLatitude())));

            // The point is built as (longitude, latitude), the x/y order used by WKT coordinates.
            // contains is false for a point lying exactly on the boundary.
            inPolygone = polygone_data.contains(new GeometryFactory().createPoint(
                    new Coordinate(lastLocation.getLongitude(), lastLocation.getLatitude())));

            Log2.raw(TAG, "is last location in zone : " + inPolygone);

        } catch (org.locationtech.jts.io.ParseException | RuntimeException compute_exception) {
            Log2.warn(TAG, "Failed converting coordinates to Polygon");
            return false;
        }

        // A point inside the polygon passes "IN" and fails "NOT IN". Any other operator text
        // fails.
        switch (operator) {
            case "IN":
                return inPolygone;

            case "NOT IN":
                return !inPolygone;

            default:
                return false;
        }
    }

    /**
     * Check filter on date
     *
     * @param dateStr  - date to compute in string format
     */
    boolean isDateTransitionFilterDetected(final String dateStr, long endTimestamp) {

        // Detected only when endTimestamp falls strictly after the parsed date. The date is read
        // in the device's default time zone, and text that does not parse gives false.
        Log2.raw(TAG, "isDateTransitionFilterDetected : " + dateStr + " ?");

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        Date transitionDate;
        try {

            // Format expected is "yyyy-MM-dd'T'HH:mm:ss"
            transitionDate = df.parse(dateStr);

            // Current date
            Date currentDate = new Date(endTimestamp);

            Log2.raw(TAG, "Transition date : " + transitionDate);
            Log2.raw(TAG, "Current date : " + currentDate);

            if (currentDate.after(transitionDate)) {
                Log2.raw(TAG, "Transition date is outdated");
                return true;
            }

        } catch (ParseException e) {
            Log2.warn(TAG, "" + e);
        }

        return false;
    }

    /**
     * Check filter on duration
     */
    boolean isDurationTransitionFilterDetected(final long startTimestamp, final int trigger, final long endTimestamp) {

        Log2.raw(TAG, "isDurationTransitionFilterDetected(" + startTimestamp + ", " + trigger + ")");

        // The trigger is in seconds and the timestamps in milliseconds. For example, start 1,000,
        // end 62,000 and trigger 60 give 61,000 > 60,000, so the filter is detected. A zero
        // trigger, a zero start or an end not after the start gives false. The 1000L keeps the
        // product from overflowing int.
        return trigger > 0 && startTimestamp > 0 && endTimestamp > startTimestamp && endTimestamp - startTimestamp > trigger * 1000L;
    }

    /**
     * Check filter on OS
     */
    boolean isOsFilterDetected(final RequestInfo info) {

        // Passes if any item equals "android", ignoring case. An empty item list never passes.
        final String CURRENT_OS = "android";

        Log2.raw(TAG, "isOsFilterDetected : current os : " + CURRENT_OS);

        // Leave as soon as one of the items matches
        for (String os : info.getItems()) {

            if (CURRENT_OS.equalsIgnoreCase(os)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check filter on manufacturer
     */
    boolean isManufacturerFilterDetected(final RequestInfo info, final String manufacturer) {

        // Exact match ignoring case, with no partial or prefix matching.
        Log2.raw(TAG, "isManufacturerFilterDetected : current manufacturer : " + manufacturer);

        // Leave as soon as one of the items matches
        for (String item : info.getItems()) {

            if (manufacturer.equalsIgnoreCase(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check filter on device model
     */
    boolean isModelFilterDetected(final RequestInfo info, final String model) {

        // Same rule as the manufacturer check, applied to the model string.
        Log2.raw(TAG, "isModelFilterDetected : current model : " + model);

        // Leave as soon as one of the items matches
        for (String item : info.getItems()) {

            if (model.equalsIgnoreCase(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check filter on device os version/Android os version
     */
    boolean isOsVersionFilterDetected(final RequestInfo info, final String tacVersion) {

        Log2.raw(TAG, "isOsVersionFilterDetected : current OS Version : " + tacVersion);

        // With tacVersion "10", an item "android:10" matches because case is ignored.
        final String current_version = "Android:"+tacVersion;

        // Leave as soon as one of the items matches
        for (String version : info.getItems()) {

            if (current_version.equalsIgnoreCase(version)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check filter on Agent Version
     */
    boolean isAgentVersionFilterDetected(final RequestInfo info, final String agentVersion, String tacVersion) {

        // The expected item has the form "Android:<agent>-<build>", for example "Android:5.1-42".
        // A null agent version always gives false.
        Log2.raw(TAG, "isAgentVersionFilterDetected : current agent version : " + agentVersion);

        // Leave as soon as one of the items matches
        if (agentVersion != null) {

            String current_version = "Android:" + agentVersion + "-" + tacVersion;

            for (String version : info.getItems()) {

                if (current_version.equalsIgnoreCase(version)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Check filter on SIM operator
     */
    boolean isSimOperatorFilterDetected(final RequestInfo info, final List<Pair<String, String>> simOperators) {

        // Test all SimOperator and leave if one of them is OK
        for (String simOperatorStr : info.getItems()) {

            // An item passes only if every SIM, formatted "first:second", equals it. With two SIMs
            // on different operators no single item can match. With an empty SIM list every item
            // would pass, which is why mustTriggerTransition skips the call in that case.
            boolean current_status = true;

            for (Pair<String, String> simOperator : simOperators) {

                String current_sim_operator = simOperator.first + ":" + simOperator.second;

                Log2.raw(TAG, "isSimOperatorFilterDetected : current sim operator : " + current_sim_operator);

                if (!current_sim_operator.equalsIgnoreCase(simOperatorStr)) {
                    current_status = false;
                }
            }

            if (current_status) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check filter on roaming
     */
    boolean isRoamingFilterDetected(final RequestInfo info, final boolean roaming_flag) {

        // The first item states the wanted roaming state: "1" to match while roaming, "0" while
        // not. A missing first item gives false.
        Log2.raw(TAG, "isRoamingFilterDetected : " + info.getFirstItem() + " current Networkstatus : " + roaming_flag);

        if (info.getFirstItem() != null) {

            if (roaming_flag)
                return info.getFirstItem().equalsIgnoreCase("1");
            else
                return info.getFirstItem().equalsIgnoreCase("0");
        }
        return false;
    }

    /**
     * Check filter on license revocation
     */
    boolean isLicenseRevocationFilterDetected(final boolean flag) {
        // Detected when the license flag is false.
        return !flag;
    }

    /**
     * Returns true only if every filter passes, so a transition with no filters always triggers. A
     * flagged filter acts as an exclusion and an unflagged one as a requirement. An unknown url
     * leaves mustTrigger false: that blocks the transition if the filter is unflagged and lets it
     * through if it is flagged. The date and duration checks use the current clock, not the
     * snapshot timestamp.
     */
    public boolean mustTriggerTransition(ConfigTransition transition, EQGpsKpiPart gpsKpi,
                                          long lastSendResultTimeStamp, String manufacturer,
                                          String modemModel, String tac, boolean roaming_flag,
                                          String agentVersion, String agentBuildNumber,
                                          List<Pair<String, String>> simOperators, boolean licenseFlag) {

        Log2.raw(TAG, "mustTriggerTransition(" + transition + ", " + gpsKpi + ", " + gpsKpi);

        boolean mustTrigger;

        for (RequestInfo info : transition.getFilters()) {

            mustTrigger = false;

            switch (info.getUrl()) {

                case "date":
                    mustTrigger = isDateTransitionFilterDetected(info.getFirstItem(), System.currentTimeMillis());
                    break;

                case "location":
                    final Location location = new Location("");

                    if (gpsKpi != null) {

                        location.setLatitude(gpsKpi.getLatitude());
                        location.setLongitude(gpsKpi.getLongitude());
                    }

                    mustTrigger = isLocationTransitionFilterDetected(location, info.getFirstItem(), info.getLabel());
                    break;

                case "duration":
                    // Integer.parseInt throws NumberFormatException for a non-numeric first item.
                    // Nothing here catches it, so it leaves this method.
                    mustTrigger = isDurationTransitionFilterDetected(lastSendResultTimeStamp, Integer.parseInt(info.getFirstItem()), System.currentTimeMillis());
                    break;

                case "sim_operator":
                    // With no SIM operators the filter counts as not detected.
                    if (!simOperators.isEmpty()) {
                        mustTrigger = isSimOperatorFilterDetected(info, simOperators);
                    }

                    break;

                case "roaming":
                    mustTrigger = isRoamingFilterDetected(info, roaming_flag);
                    break;

                case "license_revocation":
                    mustTrigger = isLicenseRevocationFilterDetected(licenseFlag);
                    break;

                case "os_version":
                    mustTrigger = isOsVersionFilterDetected(info, tac);
                    break;

                case "model":
                    mustTrigger = isModelFilterDetected(info, modemModel);
                    break;

                case "agent_version":
                    mustTrigger = isAgentVersionFilterDetected(info, agentVersion, agentBuildNumber);
                    break;

                case "manufacturer":
                    mustTrigger = isManufacturerFilterDetected(info, manufacturer);
                    break;

                case "os":
                    mustTrigger = isOsFilterDetected(info);
                    break;

                default:
                    break;
            }

            // A flagged filter that was detected stops the transition
            if (mustTrigger && info.isFlagged()) {
                return false;
            }

            // A filter that is not flagged and was not detected stops the transition
            if (!mustTrigger && !info.isFlagged()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Get config
     */
    public GpsKpiHolder getConfig() {
        // Returns the holder given at construction. It is the same one passed to every
        // buildKpiRecord call.
        return config;
    }
}
