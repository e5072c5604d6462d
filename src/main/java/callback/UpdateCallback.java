package callback;

import app.error.ErrorInfo;

/**
 * The answer of an update of the agent's information: done, or the error it met.
 */
public interface UpdateCallback {

    void onSuccess();

    void onError(ErrorInfo errorInfo);
}
