package app.request;

/**
 * A task callback interface for success and failures.
 */
public interface TaskListener {

    /** Called when the underlying {@code Future} completes successfully */
    void onSuccess();


    /** Called when the underlying {@code Future} completes with a throwable. */
    void onFailure(Object throwable);
}
