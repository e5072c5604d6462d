/*
 * Single-method contract: onEvent receives a RouteResponseCallback.
 */
package app.monitor;

public interface LocalServerRoute {

    void onEvent(RouteResponseCallback callback);
}
