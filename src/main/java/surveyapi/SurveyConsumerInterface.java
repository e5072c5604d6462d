package surveyapi;

import com.v3d.equalcore.internal.survey.service.EQSurveyORM;

import survey.SurveyRequest;

/**
 * A provider that asked for a survey and takes it back once answered, timed out (status 1) or
 * left incomplete (status 2; 0 when complete), with the survey record it was stored as.
 */
public interface SurveyConsumerInterface {
    void deliverSurvey(SurveyRequest request, EQSurveyORM survey, int deliveryStatus);
}
