package com.welvelia.android.selfcare.webservice;

/**
 * The error that the app's own data parsing raises (a missing body, an error envelope in a
 * response). It is a WebServiceException, so callers handle it with the layer's other errors:
 * kind 3 for a missing or unreadable answer, kind 100 for an error code and label sent by the
 * server.
 */
public class SFRMonCompteException extends WebServiceException {

    private static final long serialVersionUID = 1L;

    public SFRMonCompteException(int kind, String message) {
        super(kind, message);
    }

    public SFRMonCompteException(int kind, String errorCode, String errorMessage) {
        super(kind, errorCode, errorMessage);
    }
}
