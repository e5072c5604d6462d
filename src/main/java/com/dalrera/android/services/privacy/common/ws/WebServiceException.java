package com.dalrera.android.services.privacy.common.ws;

public class WebServiceException extends Exception {

    /**
     * These stay null unless a string constructor sets them; those constructors leave getMessage()
     * and the cause null.
     */
    private String errorCode = null;
    private String errorMessage = null;

    /**
     * Used to create a generic {@link WebServiceException}
     */
    public WebServiceException() {
        super();
    }

    public String getErrorCode(){
        return errorCode;
    }

    public String getErrorMessage(){
        return errorMessage;
    }

    /**
     * Used to create a new {@link WebServiceException}. Cause and message are given from another exception
     * @param e reason of this exception
     */
    public WebServiceException(Throwable e) {
        super(e);
    }

    public WebServiceException(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * errorMessage becomes empty, not null, when only a code is given.
     */
    public WebServiceException(String errorCode) {
        this.errorCode = errorCode;
        errorMessage = "";
    }
}
