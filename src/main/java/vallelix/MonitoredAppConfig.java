package vallelix;

import java.util.regex.PatternSyntaxException;

/**
 * One application the application provider monitors, as the portal names it: the package
 * pattern, the activity and the survey to offer.
 */
public class MonitoredAppConfig {
    private final String regex;
    private final int activity;
    private final int surveyId;

    public MonitoredAppConfig(String regex, int activity, int surveyId) {
        this.regex = regex;
        this.activity = activity;
        this.surveyId = surveyId;
    }

    /** Whether the package is this application's: its name matches the whole pattern. */
    public boolean matches(String packageName) {
        try {
            return packageName != null && regex != null && packageName.matches(regex);
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
