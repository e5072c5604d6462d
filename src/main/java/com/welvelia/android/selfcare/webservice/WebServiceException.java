/*
 * Holds an error kind and, for kind 100, an HTTP status, an error code and a message. The getters
 * return those three only when kind is 100, and return null or 0 otherwise, so callers should
 * check getKind first. Kind 3 marks network failures, which is the kind the web services here
 * throw on IOException.
 */
package com.welvelia.android.selfcare.webservice;

import errors.ApiException;

public class WebServiceException extends ApiException
{
    private static final long serialVersionUID = 1L;

    private int kind;

    /**
     * The defaults 500 and SERV_INDISPO stay in place for constructors that do not set these
     * fields.
     */
    private int statusCode = 500;
    private String errorCode = "SERV_INDISPO";
    private String errorMessage = null;

    public WebServiceException(int kind)
    {
        super(kind);
        this.kind = kind;
    }
    public WebServiceException(int kind, String message)
    {
        super(kind, null, message);
        this.kind = kind;
    }

    public WebServiceException(int kind, int statusCode, String errorCode,
                               String errorMessage)
    {
        super(kind);
        this.statusCode = statusCode;
        this.kind = kind;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public WebServiceException(int kind, String errorCode, String errorMessage)
    {
        super(kind);
        this.statusCode = 500;
        this.kind = kind;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public WebServiceException(int kind, Exception cause, String message)
    {
        super(kind, cause, message);
        this.kind = kind;
    }

    public int getKind()
    {
        return kind;
    }
    public String getErrorCode()
    {
        if (kind == 100)
        {
            return errorCode;
        }
        return null;
    }
    public int getStatusCode()
    {
        if (kind == 100)
        {
            return statusCode;
        }
        return 0;
    }
    public String getErrorMessage()
    {
        if (kind == 100)
        {
            return errorMessage;
        }
        return null;
    }
    public boolean isClientError()
    {
        // True only for kind 100 with a status from 400 to 499: 404 and 403 count as client
        // errors, 500 does not.
        if (kind == 100 && statusCode >= 400 && statusCode <= 499)
        {
            return true;
        }
        return false;
    }
    public boolean isForbidden()
    {
        // Kind 100 with status 403 is both forbidden and a client error.
        return kind == 100 && statusCode == 403;
    }
    public boolean isNetworkError()
    {
        return kind == 3;
    }
}
