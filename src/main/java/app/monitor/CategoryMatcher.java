/*
 * Keys a KPI event by the category whose event ids include the event's integer value, so all
 * events of one category share one key.
 */
package app.monitor;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.ArrayList;
import java.util.HashSet;

import lifecycle.StopReason;
import vallelix.NetworkTypeGroup;

public class CategoryMatcher extends KpiEventMatcher {
    private final ArrayList categories;

    public CategoryMatcher(StopReason provider, HashSet events, ArrayList categories) {
        super(provider, events);
        this.categories = categories;
    }

    @Override
    public String buildKey(EQKpiEventInterface event) {
        // Categories are tried in list order and the first match wins. An event that belongs to no
        // category gets a null key.
        for (Object category : categories) {

            NetworkTypeGroup cat = (NetworkTypeGroup) category;

            if (cat.getEventIds().contains(event.getIntValue())) {
                return String.valueOf(cat.getId());
            }
        }
        return null;
    }

    public ArrayList getCategories() {
        return categories;
    }
}
