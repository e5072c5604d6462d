/*
 * Event built from a View: the hit type OmnitureStatManager picks for the view gives the category,
 * the view's text gives the action, and the precision is the label.
 */
package analytics;

import android.view.View;

import com.welvelia.android.selfcare.data.controller.OmnitureStatManager;
import com.welvelia.android.selfcare.data.controller.StatisticsTracker;

public class ViewEvent extends OmnitureEvent {

    public ViewEvent(View v, String precision) {
        super(
                OmnitureStatManager.hitTypeOf(v).pValue,
                StatisticsTracker.getViewText(v),
                precision
        );
    }
}
