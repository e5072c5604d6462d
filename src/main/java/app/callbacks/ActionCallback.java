package app.callbacks;

import app.error.ErrorInfo;

/**
 * The interface Action callback.
 */
public interface ActionCallback {
    /**
     * On success.
     */
    void onSuccess();

    /**
     * On failure.
     *
     * @param error the error info
     */
    void onFailure(ErrorInfo error);
}
