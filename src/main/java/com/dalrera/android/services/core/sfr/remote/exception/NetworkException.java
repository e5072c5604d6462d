package com.dalrera.android.services.core.sfr.remote.exception;

/**
 * This exception is used to wrap a network exception.
 */
public class NetworkException extends Exception {

    /**
     * Used to create a new {@link NetworkException}
     */
    public NetworkException() {
        super();
    }

    /**
     * Used to create a new {@link NetworkException}. Cause and message are given from another exception
     * @param e reason of this exception
     */
    public NetworkException(Throwable e) {
        // The message becomes cause.toString(), or null when the cause is null, as
        // Throwable(Throwable) sets it.
        super(e);
    }

}
