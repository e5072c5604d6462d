/*
 * Holds an enabled flag and a list of KpiProviderConfig entries, and finds an entry by its exact
 * runtime class.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.Iterator;

public class ConditionSet
implements Matchable {
    private final boolean enabled;
    private final ArrayList<KpiProviderConfig> items;

    public ConditionSet(boolean enabled, ArrayList<KpiProviderConfig> items) {
        this.enabled = enabled;
        this.items = items;
    }

    @Override
    public boolean matches(Matchable other) {
        // The argument is never read, so every Matchable, null included, is accepted.
        return true;
    }

    public KpiProviderConfig findByClass(Class type) {
        Iterator<KpiProviderConfig> iterator = this.items.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return null;
            }
            KpiProviderConfig rule2 = iterator.next();
            // This compares exact classes, so a subclass instance does not match its parent's
            // Class; the first match is returned, or null if none matches.
            if (rule2.getClass() != type) continue;
            return rule2;
        }
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
