package app.monitor;

import vallelix.error.ConsumerException;
import vallelix.error.SurveyException;

/**
 * onDetail carries a SurveyException and onError a ConsumerException.
 */
public interface OperationCallback {

    void onSuccess();

    void onDetail(SurveyException detail);

    void onError(ConsumerException error);

}
