package app.monitor;

/**
 * Outcome of setting up a connection to a test server.
 */
public final class SocketSetup {

    private SocketSetup() {
    }

    /**
     * Why a setup failed: 1 the HTTP setup failed, 2 the server is busy, 3 the socket connection
     * failed; with the HTTP status when one was received (-1 otherwise).
     */
    public static class SocketError extends Exception {

        private final int errorCode;
        private final int httpCode;

        public SocketError(int errorCode, String message, Throwable cause) {
            this(errorCode, message, cause, -1);
        }

        public SocketError(int errorCode, String message, Throwable cause, int httpCode) {
            super(message, cause);
            this.errorCode = errorCode;
            this.httpCode = httpCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getHttpCode() {
            return httpCode;
        }
    }
}
