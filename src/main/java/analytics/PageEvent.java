package analytics;

import com.welvelia.android.selfcare.data.controller.OmnitureTracker;

public class PageEvent extends OmnitureEvent {

    public PageEvent(String action, String precision) {
        // The category is fixed to the page hit type; action and precision pass through.
        super(OmnitureTracker.HitType.Page.pValue, action, precision);
    }
}
