/*
 * Event whose category is always the Page hit type value, with the action given and the precision
 * as its label.
 */
package analytics;

import com.welvelia.android.selfcare.data.controller.OmnitureStatManager;

public class PageEvent extends OmnitureEvent {

    public PageEvent(String action, String precision) {
        super(OmnitureStatManager.HitType.Page.pValue, action, precision);
    }
}
