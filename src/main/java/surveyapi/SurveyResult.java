package surveyapi;

import android.os.Parcelable;

/**
 * A survey as the agent hands it out (the new-survey broadcast) and takes it back answered
 * (SurveyService.deliverResult, through the survey binder): parcelled both ways.
 */
public interface SurveyResult extends Parcelable {
}
