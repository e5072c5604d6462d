/*
 * Single callback reporting a route's outcome as an error code and message.
 */
package app.monitor;

public interface RouteResponseCallback
{
    void onResult(LocalServerRoute test, int errorCode, String message);

}
