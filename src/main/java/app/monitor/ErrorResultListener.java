package app.monitor;

/**
 * The route of a local-server request that no route could take (its parameters failed): the
 * client handler answers it with the error itself, so it runs nothing.
 */
class ErrorResultListener implements LocalServerRoute {

    @Override
    public void onEvent(RouteResponseCallback callback) {
    }
}
