package event.kpi;

import com.v3d.equalcore.internal.kpi.part.EQActivityKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

/**
 * The activity recognition's event (ActivityRecognitionProvider): it carries an activity part,
 * which the provider fills before dispatching it; its values are that part's activity type and
 * confidence.
 */
public class ActivityKpiEvent implements EQKpiEventInterface {
    private final EQActivityKpiPart activityPart = new EQActivityKpiPart();
    private final long date = System.currentTimeMillis();

    public EQActivityKpiPart getActivityPart() {
        return activityPart;
    }

    @Override
    public int getIntValue() {
        return activityPart.getConfidence();
    }

    @Override
    public String getStringValue() {
        return String.valueOf(activityPart.getActivityType());
    }

    @Override
    public long getDate() {
        return date;
    }
}
