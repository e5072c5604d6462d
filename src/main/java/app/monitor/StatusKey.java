/*
 * Immutable value holding an enabled flag, a level and a count, compared field by field through
 * matches.
 */
package app.monitor;

public class StatusKey {

    private final boolean enabled;

    private final int level;

    private final int count;

    public StatusKey(boolean enabled, int priority, int count) {
        this.enabled = enabled;
        this.level = priority;
        this.count = count;
    }


    public int getLevel() {
        return level;
    }

    /**
     * Compares all three fields, so two separate instances with the same values match, since
     * equals is not overridden. A null key throws NullPointerException.
     */
    public boolean matches(StatusKey key) {
        return enabled == key.isEnabled() && level == key.level && count == key.count;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
