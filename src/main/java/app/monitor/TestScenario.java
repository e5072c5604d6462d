/*
 * An immutable set of test-scenario settings: enable flag, interval, repeat count, delays, gap,
 * network conditions, periods and an iteration cap. It can be compared with another scenario
 * through Matchable.
 */
package app.monitor;

import java.util.ArrayList;

public class TestScenario implements Matchable {
    private final boolean enabled;
    private final int interval;
    private final int repeatCount;
    private final int minDelay;
    private final int maxDelay;
    private final int gap;
    private final boolean wifiOnly;
    private final boolean roamingAllowed;
    private final boolean backgroundAllowed;
    private final ArrayList periods;
    private final int maxIterations;

    /**
     * The periods list is kept as given, not copied.
     */
    public TestScenario(boolean enabled, int interval, int repeatCount, int minDelay, int maxDelay, int gap, boolean wifiOnly, boolean roamingAllowed, boolean backgroundAllowed, ArrayList periods, int maxIterations) {
        this.enabled = enabled;
        this.interval = interval;
        this.repeatCount = repeatCount;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.gap = gap;
        this.wifiOnly = wifiOnly;
        this.roamingAllowed = roamingAllowed;
        this.backgroundAllowed = backgroundAllowed;
        this.periods = periods;
        this.maxIterations = maxIterations;
    }

    /**
     * Ids 1 and 2 map to themselves; every other id, including zero and negatives, maps to 0.
     */
    public static int toMode(int id) {
        switch (id) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * The enabled flag is compared before the type check. Every field except gap is compared, so
     * two scenarios that differ only in gap match. Periods use ArrayList.equals, which compares
     * elements in order.
     */
    @Override
    public boolean matches(Matchable obj) {
        if (obj.isEnabled() != this.enabled || !(obj instanceof TestScenario)) {
            return false;
        }
        TestScenario otherScenario = (TestScenario) obj;
        if (otherScenario.getPeriods().equals(this.periods)
                && otherScenario.getRepeatCount() == this.repeatCount
                && otherScenario.getInterval() == this.interval
                && otherScenario.getMinDelay() == this.minDelay
                && otherScenario.getMaxDelay() == this.maxDelay
                && otherScenario.isWifiOnly() == this.wifiOnly
                && otherScenario.isRoamingAllowed() == this.roamingAllowed
                && otherScenario.isBackgroundAllowed() == this.backgroundAllowed
                && otherScenario.getPeriods().equals(this.periods)
                && otherScenario.getMaxIterations() == this.maxIterations) {
            return true;
        }
        return false;
    }

    public int getMaxIterations() {
        return this.maxIterations;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getRepeatCount() {
        return this.repeatCount;
    }

    /**
     * Returns the internal list itself, so a caller's changes to it also change what matches
     * compares.
     */
    public ArrayList getPeriods() {
        return this.periods;
    }

    public int getGap() {
        return this.gap;
    }

    public int getMaxDelay() {
        return this.maxDelay;
    }

    public int getMinDelay() {
        return this.minDelay;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isBackgroundAllowed() {
        return this.backgroundAllowed;
    }

    public boolean isRoamingAllowed() {
        return this.roamingAllowed;
    }

    public boolean isWifiOnly() {
        return this.wifiOnly;
    }

    /**
     * Defaults: disabled, interval 3600, zero repeat count, zero delays and gap, all three network
     * flags false, an empty period list, and maxIterations -1.
     */
    public TestScenario() {
        this(false, 3600, 0, 0, 0, 0, false, false, false, new ArrayList(0), -1);
    }
}
