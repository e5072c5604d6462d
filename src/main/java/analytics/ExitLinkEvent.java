/*
 * Builds an event whose category is always the ExitLink hit type value and whose label is the
 * given precision.
 */
package analytics;

import android.view.View;

import com.welvelia.android.selfcare.data.controller.OmnitureStatManager;
import com.welvelia.android.selfcare.data.controller.StatisticsTracker;

public class ExitLinkEvent extends OmnitureEvent {

    public ExitLinkEvent(String action, String precision) {
        super(OmnitureStatManager.HitType.ExitLink.pValue, action, precision);
    }

    /**
     * The action is the text StatisticsTracker reads from the view, not a string supplied by the
     * caller.
     */
    public ExitLinkEvent(View v, String precision) {
        super(OmnitureStatManager.HitType.ExitLink.pValue, StatisticsTracker.getViewText(v), precision);
    }
}
