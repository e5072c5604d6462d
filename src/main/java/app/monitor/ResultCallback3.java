package app.monitor;

import vallelix.error.ConsumerException;
import vallelix.error.SurveyException;

/**
 * Same shape as OperationCallback, with onDone in place of onSuccess.
 */
public interface ResultCallback3 {

    void onDone();

    void onDetail(SurveyException detail);

    void onError(ConsumerException error);
}
