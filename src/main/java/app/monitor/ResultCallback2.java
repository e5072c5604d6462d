package app.monitor;

/**
 * Single-method interface, so it can be implemented with a lambda.
 */
public interface ResultCallback2
{
    void onResult(ResultListener4 test, int errorCode, String message);

}
