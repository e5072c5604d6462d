package app.monitor;

/**
 * Single-method interface, so it can be implemented with a lambda.
 */
public interface ResultCallback2
{
    void onResult(LocalServerRoute test, int errorCode, String message);

}
